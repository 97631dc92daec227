/*
 * Runs the DVB-S tab: it tags the form with the DVB-S standard and builds a DVB-S configuration
 * plus a calculator that reports results to this form.
 */
package com.dranenex.mobile.tools.dvbss2calc.ui;

import android.os.Bundle;

import com.dranenex.mobile.tools.dvbss2calc.calc.DvbSCalculator;
import com.dranenex.mobile.tools.dvbss2calc.calc.ResultsListener;
import com.dranenex.mobile.tools.dvbss2calc.models.DvbSConfiguration;
import com.dranenex.mobile.tools.dvbss2calc.models.ModulationStd;

public class DvbSForm extends DvbCalcForm implements ResultsListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the id already holds DVB-S during the base creation steps.
		modulationStdId = ModulationStd.MOD_STD_DVB_S;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void prepareCalculator() {
		config = new DvbSConfiguration();
		calculator = new DvbSCalculator(config, this);	
	}

}
