package com.dranenex.mobile.tools.dvbss2calc.calc;

import android.content.Context;
import android.widget.Toast;

import com.dranenex.mobile.tools.dvbss2calc.models.CalcConfiguration;
import com.dranenex.mobile.tools.dvbss2calc.models.ConfigChangeListener;
import com.dranenex.mobile.tools.dvbss2calc.models.Device;
import com.dranenex.mobile.tools.dvbss2calc.models.DvbSCalcSettings;
import com.dranenex.mobile.tools.dvbss2calc.models.ModulationStd;
import com.dranenex.mobile.tools.dvbss2calc.ui.SettingsPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 *  Represents the general logic applied to all DVB-S(1) and DVB-S2 modcods.
 */
public abstract class BasicCalculator implements ConfigChangeListener {
	
	/** 
	 * Reuses current calculate performed by the current settings, but loads the 
	 * settings that have just been chosen according to the user
	 */
	public void reload(Context ctx, ModulationStd modStd) {
		// reload the settings
		settings.loadSettings(ctx, modStd);
		// Recalculating right away makes results reflect the newly loaded settings; calculate()
		// does nothing until the configuration is ready.
		calculate();
	}
	
	@Override
	public void onConfigChanged(CalcConfiguration config) {
		calculate();
	}
	/**
	 * Validates that the specified symbol rate is between the min and max symbol rate of 
	 * the currently selected modcod for the currently selected Device model
	 * @return -1 if below the minimum, 1 if above the maximum, 0 if valid, -2 if the modcod is not supported
	 */
	public int validateSymbolRate(double symRate) {
		Device dev = settings.getDevice();
		try {
			// The device's range depends on both the modulation standard and the current
			// configuration. A rate exactly on either limit is accepted.
			return symRate < dev.getMinSymbolRate(settings.getModStd(), config) ? -1 : 
				symRate > dev.getMaxSymbolRate(settings.getModStd(), config) ? 1 : 0;
		} catch (JSONException e) {
			System.err.println("Current Modcod is not supported by the current selected Device model");
			e.printStackTrace();
			return -2;
		}
	}
    
	/** Calculates information rate based on symbol rate */
    public void calcInfoRate(double symbolRate, double overhead) {
		// validate symbol rate
		int rc = validateSymbolRate(symbolRate);
		// A rejected rate leaves symbolRate and infoRate at their previous values.
		if (rc  == 0) {
			this.symbolRate = symbolRate;
			// overhead is (1 + encap) / efficiency, e.g. efficiency 2 and encap 0.05 give 0.525,
			// so 10000 becomes about 19048.
			infoRate = this.symbolRate / overhead;
		} else {
			String msg = "The given symbol rate is not supported by " + settings.getDevice().getModel() + ".";
			showToast(msg);
		}
    }
    
    /** Performs main calculation based on the currently configured parameters */
    public void calculate() {
		if (config.isReady()) {
			// Hides any warning left from an earlier run before new ones can be shown.
			toast.cancel();
			double efficiency = getModcodEfficiency();
	        // if efficiency == 0, then there some modcod/configuration setting misfit
			// do not do any calculation. After this, do not notify either
			if (efficiency > 0) {
		        // The encapsulation overhead is a fraction, so 0.05 means 5% extra on top of the
		        // payload.
		        double totalOverhead = settings.getEncap().getOverhead() + 1;
		        double overhead = totalOverhead / efficiency;
		        switch (config.getCalcSource()) {
					case SYMBOL_RATE:
			        	calcInfoRate(config.getSymRate(), overhead);
						break;
					case ALLOC_BANDWIDTH:
						// 1st we have to get the bandwidth (allocated)
						bandwidth = config.getBandwidth();
						// Exceeding the transponder only warns; the calculation still goes ahead.
						if (bandwidth > settings.getTransponderBandwidth()) {
							showToast("Allocated Bandwidth is greater than the allowed maximum ("+settings.getTransponderBandwidth()+" kHz)");
						}
						// 2nd calculate the symbol rate according to the band width. 
						double symRate = bandwidth / (1+settings.getRollOffFactor());
						// 3rd calculate the information rate accordingly
						calcInfoRate(symRate, overhead);
						break;
					case INFO_RATE:
			        	infoRate = config.getInfoRate();
						symbolRate = infoRate * overhead;
						break;
					default:
						break; // nothing
		        }
		        // Listeners are notified even if calcInfoRate rejected the rate, so they then read
		        // the previous results.
		        notifyFinish();
			}
		}
	}
	
	private Toast toast;
	
	protected CalcConfiguration config;
	
	double symbolRate;
	double infoRate;
	double bandwidth;

	protected Context context;

	protected DvbSCalcSettings settings;

	private List<ResultsListener> resultListeners = new ArrayList<ResultsListener>();
	
	public BasicCalculator(CalcConfiguration config,
			Context ctx, ModulationStd modStd) {
		this(config, ctx, modStd, SettingsPage.DVBS_SETTINGS_PREF_NAME);
	}

	public BasicCalculator(CalcConfiguration config, Context ctx,
			ModulationStd modStd, String preferenceKey) {
		context = ctx;
		this.config = config;
		// A single Toast is reused, so each new message replaces the text of the one on screen.
		this.toast = Toast.makeText(ctx, "Working", Toast.LENGTH_SHORT);
		settings = new DvbSCalcSettings(ctx, modStd, preferenceKey);
		// The callback runs calculate(), which needs settings, so this registration must come
		// last.
		this.config.addConfigChangeListener(this);
	}
	
	public void showToast(String msg) {
		toast.setText(msg);
		toast.show();
	}
	
	public abstract double getModcodEfficiency();
    
    public abstract double getFecCodeRate();

    public abstract double getCd();

    public abstract double getEsno();

    public abstract double getObo();

    public abstract double getIbo();

    public DvbSCalcSettings getSettings() {
    	return settings;
    }
    
    public double getInfoRate() {
    	return infoRate;
    }
    
    public double getSymbolRate() {
    	return symbolRate;
    }
    
    public double getAllocatedBandwidth() {
    	// Without a bandwidth input, bandwidth is derived from the rate, e.g. 30000 * 1.2 = 36000.
    	if (config.getCalcSource() != CalcConfiguration.CalcSource.ALLOC_BANDWIDTH)
    		return getSymbolRate() * (1 + settings.getRollOffFactor());
    	else 
    		return bandwidth;
    }
    
    public double getChannelBandwidth() {
    	int numCar;
    	// Carrier types 0 and 1 count as one carrier and type 2 as two; every other type throws an
    	// unchecked exception to the caller.
    	switch (settings.getCarrierType()) {
    	case 0:
    	case 1:
    		numCar = 1;
    		break;
    	case 2:
    		numCar = 2;
    		break;
    	default:
    		throw new NonApplicableParameterException("Channel Bandwidth", "Not applicable in Multi-carrier mode");
    	}
    	return getAllocatedBandwidth() * numCar;
    }
    
    public boolean isDvbS2() {
    	return false;
    }
    
    public double getCno() {
    	double esno = getEsno();
		double baudrate = getSymbolRate();
		// 60 + 10*log10(sr/1000) equals 10*log10(sr*1000). For sr 30000 this adds 74.77 dB to
		// Es/No. A zero rate yields -Infinity.
		return 60 + esno + 10 * Math.log10(baudrate/1000);
    }
    
    public double getEbiNo() {
    	double esno = getEsno();
		double efficiency = getModcodEfficiency();
		double encapOverhead = getEncapsulationOverhead();
		// Subtracts net bits per symbol in dB, e.g. efficiency 2 with encap 0.05 gives
		// 10*log10(1.905) = 2.80.
		return esno - 10*Math.log10(efficiency / (1+encapOverhead));
    }

    public void addResultsListener(ResultsListener rl) {
		resultListeners.add(rl);
	}
    
    public void removeResultsListener(ResultsListener rl) {
		resultListeners.remove(rl);
	}
    
    /**
     * Notifies all registered results listeners that a calculation has finished
     */
	public void notifyFinish() {
		for (ResultsListener rl : resultListeners) {
			// Listeners run in order of registration. Adding or removing a listener from inside
			// onResults breaks this iteration.
			rl.onResults(this);
		}
	}

	public ModulationStd getModulationStandard() {
		return settings.getModStd();
	}
	
	public double getEncapsulationOverhead() {
		return settings.getEncap().getOverhead();
	}
	
	public double getRollOffFactor() {
		return settings.getRollOffFactor();
	}

	public int getModulationMpsk() {
		// Relies on enum order: ordinal 0 gives 4 and ordinal 3 gives 32.
		return 1 << (2 + config.getModcod().getModulation().ordinal());
	}
	
	/**
	 * -1 marks the value as not applicable.
	 */
	public double getNonLinearDegradation() {
		// Default: not applicable
		return -1;
	}
}
