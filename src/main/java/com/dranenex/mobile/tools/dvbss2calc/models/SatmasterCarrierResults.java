/*
 * A named results group that shows six carrier figures. The constructor creates each result with
 * its label and a unit or formatter, then adds them in display order. On every refresh,
 * updateResults copies the current values from the calculator, except the R/S code, which comes
 * from the calculator's modulation standard.
 */
package com.dranenex.mobile.tools.dvbss2calc.models;

import com.dranenex.mobile.tools.dvbss2calc.calc.BasicCalculator;
import com.dranenex.mobile.tools.dvbss2calc.ui.CalcResultsGroup;

import java.text.NumberFormat;

public class SatmasterCarrierResults extends CalcResultsGroup {

	private static final long serialVersionUID = 6941606360680922468L;
	private CalcNumberResult ebino = new CalcNumberResult("Required Ebi/No","dB");
	private CalcNumberResult encapsulationOverhead;
	private CalcNumberResult fecCodeRate;
	private CalcNumberResult rsCode;
	private CalcNumberResult rollOffPlusOne;
	private CalcNumberResult modulationMpsk;
	
	public SatmasterCarrierResults(String name, BasicCalculator calculator) {
		super(name, calculator);
		add(ebino);
		// The percent format shows exactly one decimal and scales by 100, so 0.0523 is displayed
		// as about 5.2 %, with the symbol placement depending on the locale.
		NumberFormat nf = NumberFormat.getPercentInstance();
		nf.setMaximumFractionDigits(1);
		nf.setMinimumFractionDigits(1);
		encapsulationOverhead = new CalcNumberResult("Encapsulation Overhead", nf);
		add(encapsulationOverhead);
		fecCodeRate = new CalcNumberResult("FEC Code Rate");
		add(fecCodeRate);
		// Exactly three decimals, so a ratio such as 204/188 is shown as 1.085.
		nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(3);
		nf.setMaximumFractionDigits(3);
		rsCode = new CalcNumberResult("R/S Code", "n/k", nf);
		add(rsCode);
		rollOffPlusOne = new CalcNumberResult("1 + Roll-Off Factor");
		add(rollOffPlusOne);
		// Integer format with no decimals, suited to a whole M-PSK order such as 8.
		nf = NumberFormat.getIntegerInstance();
		modulationMpsk = new CalcNumberResult("Modulation M-PSK", nf);
		add(modulationMpsk);
	}

	@Override
	public void updateResults(BasicCalculator calculator) {
		ModulationStd modStd = calculator.getModulationStandard();
		rsCode.setValue(modStd.getRsCode());
		encapsulationOverhead.setValue(calculator.getEncapsulationOverhead());
		rollOffPlusOne.setValue(1+calculator.getRollOffFactor());
		ebino.setValue(calculator.getEbiNo());
		fecCodeRate.setValue(calculator.getFecCodeRate());
		modulationMpsk.setValue(calculator.getModulationMpsk());
	}
	

}
