package com.dranenex.mobile.tools.dvbss2calc.models;

import android.content.Context;

/**
 * The DVB-S Calculator settings. This object wraps the
 * stored preferences with convenient methods for getting the values 
 *
 */
public class DvbSCalcSettings extends CalcSettings {
	private int frameType;
	private boolean pilotsInsertion;


	public DvbSCalcSettings(Context ctx, ModulationStd modStd, String prefName) {
		super(ctx, modStd, prefName);
	}
	
	
	/**
	 * Runs from the superclass constructor, so these fields must keep having no initializers or
	 * those would overwrite the loaded values.
	 */
	@Override
	public void loadSettings(Context ctx, ModulationStd modStd) {
		super.loadSettings(ctx, modStd);
		pilotsInsertion = prefs.getBoolean("pilotsInsertion", false);
		frameType = prefs.getInt("fecFrameType", 0);
	}


	public int getFrameType() {
		return frameType;
	}

	public boolean isPilotsInsertion() {
		return pilotsInsertion;
	}
	
	
	
}
