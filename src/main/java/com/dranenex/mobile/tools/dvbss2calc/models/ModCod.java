/*
 * Base for modcods identified by a label such as "8PSK 2/3", whose text before the first space
 * gives both the family and the modulation.
 */
package com.dranenex.mobile.tools.dvbss2calc.models;

import org.json.JSONObject;

/**
 * ModCod stores information about the modcods
 * defined in DVB-S and DVB-S2
 */
public abstract class ModCod {
	private String label;
	private Modulation modulation;
	private String modulationName;
	
	public static enum Modulation {QPSK, _8PSK, _16PSK, _32PSK};
	
	public ModCod(String label, JSONObject modcodSpec) {
		setLabel(label);
	}
	
	
	@Override
	public String toString() {
		return label;
	}


	public String getLabel() {
		return label;
	}


	public void setLabel(String labelStr) {
		this.label = labelStr;
		setModulation();
	}
	
	
	public String getFamily() {
		int p = label.indexOf(' ');
		return label.substring(0, p);
	}
	
	
	/**
	 * Only the first character decides: '1' gives _16PSK, '3' gives _32PSK, '8' gives _8PSK, and
	 * anything else gives QPSK. A label without a space makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	protected void setModulation() {
		int p = label.indexOf(' ');
		modulationName = label.substring(0, p);
		switch (modulationName.charAt(0)) {
		case '1':
			this.modulation = Modulation._16PSK;
			break;
		case '3':
			this.modulation = Modulation._32PSK;
			break;
		case '8':
			this.modulation = Modulation._8PSK;
			break;
		default:
			this.modulation = Modulation.QPSK;
		}
	}
	
	
	public Modulation getModulation() {
		return this.modulation;
	}

}
