/*
 * An unchecked error that names a parameter which cannot be computed, such as channel bandwidth in
 * multi-carrier mode.
 */
package com.dranenex.mobile.tools.dvbss2calc.calc;

@SuppressWarnings("serial")
public class NonApplicableParameterException extends RuntimeException {

	String parameter;
	
	public NonApplicableParameterException(String parameter, String details) {
		super(details);
		this.parameter = parameter;
	}

}
