/*
 * Holds the inputs of one calculation: a modcod plus whichever of symbol rate, information rate or
 * allocated bandwidth was set last, which is recorded in source. Each of those setters stores its
 * value and then calls every registered ConfigChangeListener synchronously with this object.
 * setReady only flips a flag and notifies nobody.
 */
package com.dranenex.mobile.tools.dvbss2calc.models;

import java.util.ArrayList;
import java.util.List;

public abstract class CalcConfiguration {
	private boolean symRateToInfoRate;
	private double infoRate, symRate, bandwidth;
	private CalcSource source = CalcSource.SYMBOL_RATE;
	protected ModCod modcod;
	private boolean ready;
	
	private List<ConfigChangeListener> changeListeners = new ArrayList<ConfigChangeListener>();
	
	
	public static enum CalcSource {SYMBOL_RATE, INFO_RATE, ALLOC_BANDWIDTH};
	
	
	public void setModcod(ModCod modcod) {
		this.modcod = modcod;
		notifyChange();
	}
	
	
	public ModCod getModcod() {
		
		return modcod;
	}
	
	
	public boolean isReady() {
		
		return ready;
	}
	
	
	public void setReady(boolean ready) {
		this.ready = ready;
	}

	
	public void addConfigChangeListener(ConfigChangeListener l) {
		changeListeners.add(l);
		
	}
	
	
	public void removeConfigChangeListener(ConfigChangeListener l) {
		changeListeners.remove(l);	
	}
	
	
	/**
	 * Listeners must not add or remove listeners inside onConfigChanged, because the for-each over
	 * the ArrayList would then throw ConcurrentModificationException.
	 */
	protected void notifyChange() {
		for (ConfigChangeListener l : changeListeners)
			l.onConfigChanged(this);
	}
	
	
	public boolean isSymRateToInfoRate() {
		return symRateToInfoRate;
	}
	
	
	public double getInfoRate() {
		return infoRate;
	}
	
	
	public void setInfoRate(double infoRate) {
		this.infoRate = infoRate;
		symRateToInfoRate = false;
		source = CalcSource.INFO_RATE;
		notifyChange();
	}
	
	
	public double getSymRate() {
		return symRate;
	}
	
	
	public void setSymRate(double symRate) {
		this.symRate = symRate;
		symRateToInfoRate = true;
		source = CalcSource.SYMBOL_RATE;
		notifyChange();
	}


	/**
	 * Unlike the two rate setters, this leaves symRateToInfoRate as it was.
	 */
	public void setAllocatedBandwidth(double bw) {
		this.bandwidth = bw;
		source = CalcSource.ALLOC_BANDWIDTH;
		notifyChange();
	}
	
	
	public CalcSource getCalcSource() {
		return source;
	}
		
	
	public double getBandwidth() {
		
		return bandwidth;
	}

}
