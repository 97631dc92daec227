package com.dranenex.mobile.tools.dvbss2calc.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the meta data's "encapsulations" array.
 */
public class IPEncapsulation {
	private String name;
	private double overhead;

	public IPEncapsulation(JSONObject spec) throws JSONException {
		name = spec.getString("name");
		overhead = spec.getDouble("overhead");
	}

	/**
	 * The fraction added to the payload, e.g. 0.05 for 5 %.
	 */
	public double getOverhead() {
		return overhead;
	}

	@Override
	public String toString() {
		return name;
	}
}
