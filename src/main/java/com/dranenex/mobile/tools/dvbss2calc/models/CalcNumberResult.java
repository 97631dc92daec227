/*
 * Formats a named numeric result for display as its value, followed by a space and the unit when a
 * unit is set, or as "N/A" when the result is disabled.
 */
package com.dranenex.mobile.tools.dvbss2calc.models;

import java.text.NumberFormat;

public class CalcNumberResult extends CalcResult {
	private NumberFormat formatter;
	private double value;
	private String unit;
	
	public CalcNumberResult(String name) {
		this(name, "");
	}
	
	/**
	 * Builds the default formatter first, then replaces it with the one given.
	 */
	public CalcNumberResult(String name, NumberFormat formatter) {
		this(name, "");
		setFormatter(formatter);
	}
	
	public CalcNumberResult(String name, String unit, NumberFormat formatter) {
		this(name, unit);
		setFormatter(formatter);
	}
	
	/**
	 * The default formatter uses the default locale with zero to two fraction digits, so 12.5
	 * shows as "12.5" and 3.0 as "3".
	 */
	public CalcNumberResult(String name, String unit) {
		super(name);
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(2);
		setFormatter(nf);
		setUnit(unit);
	}

	@Override
	public String toString() {
	    if (isEnabled())
	    	return formatter.format(getValue()) + (unit != null && unit.length() > 0 ? " " + unit : "");
	    else
	    	return "N/A";
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public NumberFormat getFormatter() {
		return formatter;
	}

	public void setFormatter(NumberFormat formatter) {
		this.formatter = formatter;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
