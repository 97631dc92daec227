package com.dranenex.mobile.tools.dvbss2calc.models;

/**
 * A named result row. It is enabled until disabled.
 */
public class CalcResult {
	private String name;
	private boolean enabled = true;

	public CalcResult(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void enable() {
		enabled = true;
	}

	public void disable() {
		enabled = false;
	}
}
