/*
 * The DVB-S2 calculator form. It selects the DVB-S2 standard, creates a DVB-S2 configuration and
 * calculator, and keeps the DVB-S2 modcod adapter tied to that configuration and to the
 * calculator's settings.
 */
package com.dranenex.mobile.tools.dvbss2calc.ui;

import android.os.Bundle;

import com.dranenex.mobile.tools.dvbss2calc.calc.DvbS2Calculator;
import com.dranenex.mobile.tools.dvbss2calc.models.CalcMetaData;
import com.dranenex.mobile.tools.dvbss2calc.models.DvbS2Configuration;
import com.dranenex.mobile.tools.dvbss2calc.models.ModulationStd;

public class DvbS2Form extends DvbCalcForm {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Must be set before super.onCreate so that setup later picks the DVB-S2 standard.
		modulationStdId = ModulationStd.MOD_STD_DVB_S_2;
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void prepareCalculator() {
		config = new DvbS2Configuration();
		calculator = new DvbS2Calculator((DvbS2Configuration) config,this);
	}
	
	@Override
	public void onMetaReady(CalcMetaData metadata) {
		super.onMetaReady(metadata);
		if (modcodsSpinner != null){
			DvbS2ModcodsArrayAdapter adapter = (DvbS2ModcodsArrayAdapter)  modcodsSpinner.getAdapter();
			adapter.setConfig(config);
			adapter.setSettings(calculator.getSettings());
			adapter.notifyDataSetChanged();
			adapter.reload();
		}
	}
	
	@Override
	public void reload() {
		if (modcodsSpinner != null){
			DvbS2ModcodsArrayAdapter adapter = (DvbS2ModcodsArrayAdapter)  modcodsAdapter;
			adapter.reload();
			if (adapter.getCount()<= modcodsSpinner.getSelectedItemPosition()){
				modcodsSpinner.setSelection(adapter.getCount() -1);
			}
			super.reload();
		}
	}
}
