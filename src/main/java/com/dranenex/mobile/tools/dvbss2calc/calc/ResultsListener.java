/*
 * Receives the calculator after calculate() finds a positive modcod efficiency.
 */
package com.dranenex.mobile.tools.dvbss2calc.calc;

public interface ResultsListener {
	void onResults(BasicCalculator src);
}
