/*
 * A named, ordered list of results that listens to a calculator and refreshes its values only
 * while active. A group starts inactive. wakeup activates it and pulls current values at once, and
 * sleep stops further updates. Subclasses supply updateResults to copy calculator values into
 * their rows.
 */
package com.dranenex.mobile.tools.dvbss2calc.ui;

import com.dranenex.mobile.tools.dvbss2calc.calc.BasicCalculator;
import com.dranenex.mobile.tools.dvbss2calc.calc.ResultsListener;
import com.dranenex.mobile.tools.dvbss2calc.models.CalcResult;

import java.util.ArrayList;

public abstract class CalcResultsGroup extends ArrayList<CalcResult> implements ResultsListener{

	private static final long serialVersionUID = -8603214337308221284L;
	protected String name;
	protected BasicCalculator calculator;
	private boolean active = false;
	
	public CalcResultsGroup(String name, BasicCalculator calculator) {
		super();
		setName(name);
		setCalculator(calculator);
	}

	public boolean isActive() {
		return active;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}

	
	public BasicCalculator getCalculator() {
		return calculator;
	}

	/**
	 * Moves listener registration from the old calculator to the new one; passing the same
	 * calculator does nothing. A null calculator throws at addResultsListener.
	 */
	public void setCalculator(BasicCalculator calculator) {
		if (this.calculator != calculator){
			if (this.calculator != null){
				this.calculator.removeResultsListener(this);
			}
			this.calculator = calculator;
			this.calculator.addResultsListener(this);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public void onResults(BasicCalculator calculator) {
		
		if (isActive()){
			updateResults(calculator);
		}
		
	}
	
	public abstract void updateResults(BasicCalculator calculator);

	public void sleep(){
		setActive(false);
	}
	
	/**
	 * Refreshes right away from the stored calculator, so a reopened group does not show values
	 * from before it slept.
	 */
	public void wakeup(){
		setActive(true);
		onResults(calculator);
	}
	
	
}
