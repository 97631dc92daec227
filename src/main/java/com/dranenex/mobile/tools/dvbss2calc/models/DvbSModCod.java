/*
 * Parses one DVB-S modcod spec of flat keys into efficiency, IBO, OBO, CD and three Es/N0 values,
 * and derives the FEC code rate from the label.
 */
package com.dranenex.mobile.tools.dvbss2calc.models;

import org.json.JSONException;
import org.json.JSONObject;

public class DvbSModCod extends ModCod {
	private double efficiency;
	private double[] esno = new double[EsnoMode.values().length];
	private double ibo, obo, cd;
	private double fecCodeRate;
	
	public enum EsnoMode {EN301210, LO, HI}

	public DvbSModCod(String label, JSONObject modcodSpec) {
		super(label, modcodSpec);
		// Fields are read in order, and the first missing key stops the rest, leaving them at 0.
		try {
			setEfficiency(modcodSpec.getDouble("efficiency"));
			setIbo(modcodSpec.getDouble("ibo"));
			setObo(modcodSpec.getDouble("obo"));
			setCd(modcodSpec.getDouble("cd"));
			setEsno(modcodSpec.getJSONObject("esno"));
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
	
	
	public double getIbo() {
		return ibo;
	}
	
	
	public double getCd() {
		return cd;
	}


	public void setCd(double cd) {
		this.cd = cd;
	}


	public void setIbo(double ibo) {
		this.ibo = ibo;
	}


	public double getObo() {
		return obo;
	}


	public void setObo(double obo) {
		this.obo = obo;
	}


	public double getEsno(EsnoMode mode) {
		return esno[mode.ordinal()];
	}


	/**
	 * Reads the keys "en301210", "lo" and "hi" and stores each at its EsnoMode ordinal.
	 */
	protected void setEsno(JSONObject esnoSpec) throws JSONException {
		for (EsnoMode mode : EsnoMode.values()) {
			esno[mode.ordinal()] = esnoSpec.getDouble(mode.name().toLowerCase());
		}
	}


	public double getEfficiency() {
		return efficiency;
	}


	public void setEfficiency(double efficiency) {
		this.efficiency = efficiency;
	}


	/**
	 * Called from the ModCod constructor, so it runs before this class's field initializers;
	 * fecCodeRate has none and therefore keeps the value set here. For "QPSK 3/4", s is 4 and e is
	 * 6, giving 3/4 = 0.75. Non-numeric parts throw NumberFormatException.
	 */
	@Override
	public void setLabel(String label) {
		super.setLabel(label);
		int s = label.indexOf(' ');
		int e = label.indexOf('/');
		if ((s == -1) || (e == -1)) {
			System.err.println(label + " is a an invalid modcod name: Cannot parse the FEC Code Rate!");
			return;
		}
			
		String numStr = label.substring(s + 1, e);
		String denStr = label.substring(e + 1);
		int num = Integer.parseInt(numStr);
		int denum = Integer.parseInt(denStr);
		fecCodeRate = ((double) num) / denum;
	}


	public double getFecCodeRate() {
		return fecCodeRate;
	}
	
	
}
