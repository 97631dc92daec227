package com.dranenex.mobile.tools.dvbss2calc.calc;

import android.content.Context;

import com.dranenex.mobile.tools.dvbss2calc.models.CalcMetaData;
import com.dranenex.mobile.tools.dvbss2calc.models.Device;
import com.dranenex.mobile.tools.dvbss2calc.models.DvbS2Configuration;
import com.dranenex.mobile.tools.dvbss2calc.models.DvbS2ModCod;
import com.dranenex.mobile.tools.dvbss2calc.models.ModulationStd;
import com.dranenex.mobile.tools.dvbss2calc.ui.SettingsPage;

public class DvbS2Calculator extends BasicCalculator {
	/**
	 * Rates below this always use the LO Es/No thresholds.
	 */
	private static final double SYM_RATE_LO_LIMIT = 1000;
	
	// FEC frame lengths in symbols, indexed by modulation, frame type (normal/short) and pilots (off/on)
	static final int FEC_FRAME_LENGTHS[][][] = {
		{ {32490,33282}, {8190,8370} },	// QPSK
		{ {21690,22194}, {5490,5598} },	// 8 PSK
		{ {16290,16686}, {4140,4212} },	// 16 PSK
		{ {13050,13338}, {3330,3402} }	// 32 PSK
	};

	public DvbS2Calculator(DvbS2Configuration config, Context context) {
			super(config, context, 
				CalcMetaData.getInstance().getModulationStd(
						ModulationStd.MOD_STD_DVB_S_2), 
				SettingsPage.DVBS2_SETTINGS_PREF_NAME);
	}
    
	@Override
	public double getModcodEfficiency() {
		DvbS2ModCod modcod = ((DvbS2ModCod) config.getModcod());
		double efficiency = 0;
		try {
			// A NullPointerException means the modcod has no value for this frame type. In that
			// case 0 is returned, and calculate() skips the run without notifying.
			efficiency = modcod.getEfficiency(settings.isPilotsInsertion(), settings.getFrameType());
		} catch (NullPointerException npe) {
			showToast("Current modcod is not compatible with the selected FEC frame type ("+ 
					(settings.getFrameType() == 0 ? "normal" : "short") + ")");
		}
		return efficiency;
	}
	
	@Override
	public boolean isDvbS2() {
    	return true;
    }
    
    /**
     * Frame duration, using the symbol rate obtained by the last calculation.
     * @return frame length in milliseconds, as the symbol rate is in kBd
     */
    public double getFrameLength() {
    	// Before any calculation the rate is 0, and this check avoids a division by zero.
    	if (getSymbolRate() == 0) 
    		return 0;
    	DvbS2ModCod modcod = (DvbS2ModCod) config.getModcod();
    	// Frame type 0 is normal and 1 is short; index 1 means pilots are on. QPSK with normal
    	// frames and no pilots gives 32490 / rate.
    	return FEC_FRAME_LENGTHS[modcod.getModulation().ordinal()][settings.getFrameType()][settings.isPilotsInsertion() ? 1 : 0] / getSymbolRate();
    }

    /** Returns Es/No, considering symbol rate value (Hi/Mid/Lo values of Es/No might apply). 
     */
    @Override
    public double getEsno() {
    	// determine the threshold mode, based on the current symbol rate
    	DvbS2ModCod modcod = (DvbS2ModCod) config.getModcod();
    	DvbS2ModCod.EsnoMode thresholdMode;
    	Device dev = settings.getDevice();
    	// A device named after the standard always uses its fixed values, whatever the rate.
    	if (dev.getName().equals(DvbS2ModCod.EsnoMode.EN302307.name())) {
    		// Device is model is specifying parameters fixed according to EN 302 307
    		thresholdMode = DvbS2ModCod.EsnoMode.EN302307;
    	} else if (getSymbolRate() < SYM_RATE_LO_LIMIT) {
			thresholdMode = DvbS2ModCod.EsnoMode.LO;
		} else {
    		// Short frames always use 20000. For normal frames the limit depends on modulation:
    		// 8PSK at 30000 is MID, at 36000 it is HI.
    		int hiLimit = 20000;
    		if (settings.getFrameType() == 0) {
    			switch (modcod.getModulation()) {
	    			case QPSK:
    					hiLimit = 40000;
    					break;
    				case _8PSK:
    					hiLimit = 35000;
    					break;
    				case _16PSK:
    					hiLimit = 35000;
    					break;
    				case _32PSK:
    					hiLimit = 25000;
    					break;
    				default:
						break;
	    		}
    		}
    		if (getSymbolRate() < hiLimit) {
	    		thresholdMode = DvbS2ModCod.EsnoMode.MID;
	    	} else {
	    		thresholdMode = DvbS2ModCod.EsnoMode.HI;
	    	}
    	}
    	return modcod.getEsno(thresholdMode, settings.getFrameType());
    }
    
    /**
     * Returns FEC code rate:
     * FEC Code Rate = modcod efficiency / bits per modulation symbol
     */
	@Override
	public double getFecCodeRate() {
		DvbS2ModCod modcod = (DvbS2ModCod) config.getModcod();
		// Bits per symbol is 2 + ordinal, e.g. efficiency 1.98 with QPSK gives 0.99.
		return getModcodEfficiency() / (2 + modcod.getModulation().ordinal());
	}

	@Override
	public double getIbo() {
		DvbS2ModCod mc = (DvbS2ModCod) config.getModcod();
		return mc.getIbo(settings.getCarrierType());
	}

	@Override
	public double getObo() {
		DvbS2ModCod mc = (DvbS2ModCod) config.getModcod();
		return mc.getObo(settings.getCarrierType());
	}

	@Override
	public double getCd() {
		DvbS2ModCod mc = (DvbS2ModCod) config.getModcod();
		return mc.getCd(settings.getCarrierType());
	}
	
	@Override
	public double getNonLinearDegradation() {
		double esno = getEsno();
		double cim = getCd();
		// Removes C/I noise from the Es/No noise. Es/No 6 with Cd 20 gives about 0.18 dB. If Cd is
		// not above Es/No, the log argument is zero or negative.
		return -10 * Math.log10(Math.pow(10, -esno/10) - Math.pow(10, -cim/10)) - esno;
	}
	
}
