package com.dranenex.mobile.tools.dvbss2calc.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import java.text.NumberFormat;
import java.text.ParseException;

public class NumberField extends EditText {

	NumberFormat nf = NumberFormat.getNumberInstance();
	protected double value;
	
	public NumberField(Context context, AttributeSet attrbs) {
		super(context, attrbs);
		nf.setMinimumFractionDigits(attrbs.getAttributeIntValue("dranenex", "minPrecision", 0));
		nf.setMaximumFractionDigits(attrbs.getAttributeIntValue("dranenex", "maxPrecision", 2));
		setGravity(Gravity.RIGHT);
	}

	/**
	 * Alignment of text depends on focus: left while focused,
	 * right while out of focus
	 * 
	 * @see android.view.View#onFocusChanged(boolean, int, android.graphics.Rect)
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			//set as raw
			setGravity(Gravity.LEFT);
		} else {
			//parse and set as formated
			double v = getValue();
			setText(nf.format(v));	
			setGravity(Gravity.RIGHT);
		}
	}
	
		
	public void setNumberFormat(int precision) {
		setNumberFormat(precision, precision);
	}

	
	/**
	 * 
	 * @param minPrecision minimum number of digits after the decimal
	 * @param maxPrecision maximum number of digits after the decimal
	 */
	public void setNumberFormat(int minPrecision, int maxPrecision) {
		nf.setMinimumFractionDigits(minPrecision);
		nf.setMaximumFractionDigits(maxPrecision);
	}
	
	/**
	 * Sets the field value.
	 *  
	 * @param v the value to set
	 */
	public void setValue(double v) {
		value = v;
		setText(nf.format(v));
	}
	
	/**
	 * Parse this numberform and return the double value.
	 * 
	 * @return parsed value or 0.0 if not a value
	 */
	public double getValue() {
		double doubleValue;
		try {
			doubleValue =  nf.parse(getText().toString()).doubleValue();
		} catch (ParseException e) {
			//not a valid number..
			e.printStackTrace();
			doubleValue = 0.0;
		}
		
		return doubleValue;
	}
	
}
