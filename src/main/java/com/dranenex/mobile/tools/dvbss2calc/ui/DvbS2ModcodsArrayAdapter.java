package com.dranenex.mobile.tools.dvbss2calc.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dranenex.mobile.tools.dvbss2calc.models.CalcConfiguration;
import com.dranenex.mobile.tools.dvbss2calc.models.DvbS2ModCod;
import com.dranenex.mobile.tools.dvbss2calc.models.DvbSCalcSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for showing available modcods taking into consideration the
 * current frame format (short/normal).
 */
public class DvbS2ModcodsArrayAdapter extends ArrayAdapter<DvbS2ModCod> {

	DvbSCalcSettings settings;
	CalcConfiguration config;
	
	List<DvbS2ModCod> filteredModcods = new ArrayList<DvbS2ModCod>();

	int currentFrameType = 0; //normal frames
	
	List<DvbS2ModCod> snapshot;
	
	public DvbS2ModcodsArrayAdapter(CalcConfiguration config, DvbSCalcSettings settings, Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		
		this.settings = settings;
		this.config = config;
	}
	
	public DvbS2ModcodsArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	
	public void setSettings(DvbSCalcSettings settings) {
		this.settings = settings;
	}
	
	public void setConfig(CalcConfiguration config) {
		this.config = config;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * Reload original modcod list from filtering
	 * short/normal frame types.
	 */
	public void reload() {
		
		if (snapshot == null) {
			//take first snapshot of modcods
			//all modcods to filter from
			snapshot = new ArrayList<DvbS2ModCod>();
			for (int i=0; i<getCount(); i++) {
				snapshot.add(getItem(i));
			}
		}
		
		settings.reload();
		
		int settingsFrameType = settings.getFrameType();
		
		if (settingsFrameType != currentFrameType) {
			
			boolean isNormalFrames = settingsFrameType == 0;

			this.clear();
			
			if (isNormalFrames) {
				//add all
				for (DvbS2ModCod mc : snapshot) {
					this.add(mc);
				}
				
			} else {//short frames
				
				for (DvbS2ModCod mc : snapshot) {
					
					if (!mc.supportShortFrames()) {
						continue; //skip when does not support short frames
					}

					this.add(mc);
				}//for
			}
			
			currentFrameType = settingsFrameType;
		}//if

		
		notifyDataSetChanged();
		
	}
	
}
