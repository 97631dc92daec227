package com.dranenex.mobile.tools.dvbss2calc.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranenex.mobile.tools.dvbss2calc.ui.SettingsPage;

/**
 * The calculator settings. This object wraps the
 * stored preferences with convenient methods for getting the values 
 *
 */
public abstract class CalcSettings {
	protected Context ctx;
	private String prefName;
	protected SharedPreferences prefs;
	protected ModulationStd modStd;
	protected int carrierType;
	protected Device device;
	protected IPEncapsulation encap;
	protected float transponderBandwidth;
	protected float rollOffFactor;
	
	/**
	 * The "rollOffFactor" preference stores an index into this array: 0 is 0.2, 1 is 0.25, 2 is
	 * 0.35. DVB-S offers 0.35 alone, so its index is not read.
	 */
	float[] rollOffFactors = {0.2f, 0.25f, 0.35f};

	public SharedPreferences getPrefs() {
		return prefs;
	}

	public IPEncapsulation getEncap() {
		return encap;
	}

	public int getCarrierType() {
		return carrierType;
	}

	public Device getDevice() {
		return device;
	}

	public float getTransponderBandwidth() {
		return transponderBandwidth;
	}

	public float getRollOffFactor() {
		return rollOffFactor;
	}
	
	public ModulationStd getModStd() {
		return modStd;
	}
	
	public float[] getRollOffFactors() {
		return rollOffFactors;
	}

	/**
	 * Calls the overridable loadSettings before any subclass constructor body or field initializer
	 * runs.
	 */
	public CalcSettings(Context ctx, ModulationStd modStd, String prefName) {
		this.prefName = prefName;
		this.modStd = modStd;
		this.ctx = ctx;
		loadSettings(ctx, modStd);
	}
	
	/**
	 * For DVB-S, always 0.35. Otherwise any idx outside 0 to 2 throws ArrayIndexOutOfBoundsException.
	 */
	protected float mapRollOffFactor (int idx) {
		return modStd.isDvbS() ? rollOffFactors[2] : rollOffFactors[idx];
	}
	
	
	/**
	 * Needs CalcMetaData already loaded, because getInstance() returns null before that. Defaults:
	 * encapsulation 0, model "AZ410", transponder bandwidth 33000, roll-off index 0.
	 */
	public void loadSettings(Context ctx, ModulationStd modStd) {
		CalcMetaData metaStore = CalcMetaData.getInstance();
		prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        encap = modStd.getEncapsulations(prefs.getInt("encapsulation", 0));
        carrierType = prefs.getInt("carrierType", 0);
        device = metaStore.getProductsStore().getDevice(prefs.getString("productModel", "AZ410"));
        transponderBandwidth = prefs.getFloat("transBw", SettingsPage.DEFAULT_TRANSPONDER_BW);
        rollOffFactor = mapRollOffFactor(prefs.getInt("rollOffFactor", 0));

	}

	/**
	 * Re-reads preferences with the context and standard given at construction.
	 */
	public void reload() {
		loadSettings(ctx, modStd);
	}
	
	
}
