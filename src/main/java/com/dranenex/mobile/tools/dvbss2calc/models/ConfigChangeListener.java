/*
 * Receives the configuration object after its modcod, rate or bandwidth setters change it.
 */
package com.dranenex.mobile.tools.dvbss2calc.models;

public interface ConfigChangeListener {
	void onConfigChanged(CalcConfiguration config);
}
