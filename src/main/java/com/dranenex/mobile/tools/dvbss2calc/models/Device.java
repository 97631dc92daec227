/*
 * Wraps one device's JSON spec: a name plus optional "dvbs" and "dvbs2" objects keyed by
 * modulation family. A symbol-rate limit is found by taking the current modcod's family from the
 * configuration, choosing the DVB-S or DVB-S2 object by standard, and reading its "min" or "max"
 * entry.
 */
package com.dranenex.mobile.tools.dvbss2calc.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gathers the devices' specifications
 *
 */


public class Device {
	String model;
	String name;
	JSONObject dvbsMods;
	JSONObject dvbs2Mods;
	
	
	public Device(String model, JSONObject specs) {
		this.model = model;
		
		// Each key is read in its own try, so a missing "dvbs" leaves dvbsMods null and hasDvbS
		// false while the other fields still load.
		try {
			this.name = specs.getString("name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.dvbsMods = specs.getJSONObject("dvbs");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.dvbs2Mods = specs.getJSONObject("dvbs2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String toString() {
		return name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModel() {
		return model;
	}
	
	public void setModel(String model) {
		this.model = model;
	}
	
	public boolean hasDvbS() {
		return dvbsMods != null;
	}
	
	public boolean hasDvbS2() {
		return dvbs2Mods != null;
	}
	


	public float getMinSymbolRate(ModulationStd modStd, CalcConfiguration config) throws JSONException {
		return getModulationLimit(modStd, config, "min", 0);
	}
	
	
	public float getMaxSymbolRate(ModulationStd modStd, CalcConfiguration config) throws JSONException {
		return getModulationLimit(modStd, config, "max", Float.POSITIVE_INFINITY);
	}
	
	
	public float getModulationLimit(ModulationStd modStd, CalcConfiguration config, String limit, float defaultVal) throws JSONException {
		String modcodFamily = config.getModcod().getFamily();
		JSONObject familySpec = getModulation(modStd, modcodFamily);
		// An absent or null limit yields defaultVal, which is 0 for min and positive infinity for
		// max. For example, modcod "8PSK 2/3" reads family "8PSK".
		return (familySpec.isNull(limit)) ? defaultVal : familySpec.getInt(limit);
	}
	
	
	protected JSONObject getModulation(ModulationStd modStd, String modulationFamily) throws JSONException {
		return (modStd.isDvbS()) ? dvbsMods.getJSONObject(modulationFamily) : dvbs2Mods.getJSONObject(modulationFamily);
	}


	public boolean isSimulator() {
		return false;
	}
	
	
}
