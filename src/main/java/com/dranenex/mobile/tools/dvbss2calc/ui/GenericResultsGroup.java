package com.dranenex.mobile.tools.dvbss2calc.ui;

import com.dranenex.mobile.tools.dvbss2calc.calc.BasicCalculator;
import com.dranenex.mobile.tools.dvbss2calc.calc.DvbS2Calculator;
import com.dranenex.mobile.tools.dvbss2calc.calc.NonApplicableParameterException;
import com.dranenex.mobile.tools.dvbss2calc.models.CalcNumberResult;

/**
 * Shows generic values such as channel bandwidth and C/No values
 */
public class GenericResultsGroup extends CalcResultsGroup {

	private static final long serialVersionUID = -6810632566025577582L;

	private CalcNumberResult mCno = new CalcNumberResult("C/No","dBHz");
	private CalcNumberResult channelBandwidth;
	private CalcNumberResult frameLength;
	
	/**
	 * Creates new results group
	 * 
	 * @param name the name for this group
	 * @param calculator the basic calculator
	 */
	public GenericResultsGroup(String name, BasicCalculator calculator) {
		super(name, calculator);
		
		add(mCno);
		
		channelBandwidth = new CalcNumberResult("Channel Bandwidth", "kHz");
		add(channelBandwidth);
		
		if (calculator.isDvbS2()) {
			frameLength = new CalcNumberResult("Frame Length", "ms");
			add(frameLength);
		}
		
	}

	@Override
	public void updateResults(BasicCalculator calculator) {
		
		try {
			channelBandwidth.setValue(calculator.getChannelBandwidth());			
			channelBandwidth.enable();
		} catch (NonApplicableParameterException e) {
			channelBandwidth.disable();
		}

		//Show C/No only when it has a positive value
		if (calculator.getCno() <= 0.0) {
			mCno.disable();
		} else {
			mCno.enable();
			mCno.setValue(calculator.getCno());
		}

		if (calculator instanceof DvbS2Calculator) {
			DvbS2Calculator c = (DvbS2Calculator)calculator;
			frameLength.setValue(c.getFrameLength());
		}
	}

}
