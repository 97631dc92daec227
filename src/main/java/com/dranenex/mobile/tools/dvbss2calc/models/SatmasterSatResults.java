/*
 * A results group for satellite back-off figures. GIBO and GOBO rows are always present. The C/IM
 * and non-linear degradation rows exist only when the calculator reports DVB-S2 at construction
 * time.
 */
package com.dranenex.mobile.tools.dvbss2calc.models;

import com.dranenex.mobile.tools.dvbss2calc.calc.BasicCalculator;
import com.dranenex.mobile.tools.dvbss2calc.ui.CalcResultsGroup;

public class SatmasterSatResults extends CalcResultsGroup {

	private static final long serialVersionUID = 5597465379374133264L;
	private CalcNumberResult gibo = new CalcNumberResult("GIBO", "dB");
	private CalcNumberResult gobo;
	private CalcNumberResult cim;
	private CalcNumberResult nonLinearDeg;
	
	public SatmasterSatResults(String name, BasicCalculator calculator) {
		super(name, calculator);
		add(gibo);
		gobo = new CalcNumberResult("GOBO", "dB");
		add(gobo);
		// Checked once: if the calculator's standard changes later, the two DVB-S2 rows are
		// neither added nor removed.
		if (calculator.isDvbS2()){
			cim = new CalcNumberResult("C/IM", "dB");
			add(cim);
			nonLinearDeg = new CalcNumberResult("Non-Linear Degradation", "dB");
			add(nonLinearDeg);
		}
	}

	@Override
	public void updateResults(BasicCalculator calculator) {
		gibo.setValue(calculator.getIbo());
		gobo.setValue(calculator.getObo());
		if (cim != null){
			cim.setValue(calculator.getCd());
		}
		if (nonLinearDeg!= null){
			nonLinearDeg.setValue(calculator.getNonLinearDegradation());
		}
	}
}
