/*
 * Supplies the DVB-S(1) parts of the calculation that BasicCalculator drives. Efficiency, FEC code
 * rate and back-offs are read straight from the DvbSModCod currently selected in the
 * configuration. Es/No picks a threshold mode from the device name or, failing that, from the last
 * computed symbol rate. The constructor binds the DVB-S settings, so this calculator follows
 * changes to that configuration.
 */
package com.dranenex.mobile.tools.dvbss2calc.calc;

import android.content.Context;

import com.dranenex.mobile.tools.dvbss2calc.models.CalcConfiguration;
import com.dranenex.mobile.tools.dvbss2calc.models.CalcMetaData;
import com.dranenex.mobile.tools.dvbss2calc.models.Device;
import com.dranenex.mobile.tools.dvbss2calc.models.DvbSModCod;
import com.dranenex.mobile.tools.dvbss2calc.models.ModulationStd;
import com.dranenex.mobile.tools.dvbss2calc.ui.SettingsPage;

/**
 * Implements the specifics of the DVB-S(1) standard. See BasicCalculator for
 * the general implementation details.
 * 
 * @see BasicCalculator
 */
public class DvbSCalculator extends BasicCalculator {
	/**
	 * The LO Es/No threshold applies at or below this symbol rate and HI above it, so 20000 gives
	 * LO and 20001 gives HI.
	 */
	static final int SYM_RATE_LIMIT = 20000;

	public DvbSCalculator(CalcConfiguration config, Context ctx) {
		super(config, ctx, CalcMetaData.getInstance().getModulationStd(
				ModulationStd.MOD_STD_DVB_S),
				SettingsPage.DVBS_SETTINGS_PREF_NAME);
	}

	@Override
	public double getModcodEfficiency() {
		DvbSModCod modcod = ((DvbSModCod) config.getModcod());
		return modcod.getEfficiency();
	}

	@Override
	public double getEsno() {
		DvbSModCod.EsnoMode thresholdMode;
		Device dev = settings.getDevice();
		if (dev.getName().equals(DvbSModCod.EsnoMode.EN301210.name())) {
			// Device is model is specifying parameters fixed according to EN
			// 301 210
			thresholdMode = DvbSModCod.EsnoMode.EN301210;
		} else {
			// The symbol rate comes from the last calculate() run, so Es/No follows the most
			// recent result.
			if (getSymbolRate() <= SYM_RATE_LIMIT)
				thresholdMode = DvbSModCod.EsnoMode.LO;
			else
				thresholdMode = DvbSModCod.EsnoMode.HI;
		}
		DvbSModCod modcod = (DvbSModCod) config.getModcod();
		// The modcod's own getCd() is added to the threshold except when the carrier type is 4.
		return modcod.getEsno(thresholdMode)
				+ (settings.getCarrierType() != 4 ? modcod
						.getCd() : 0);
	}

	@Override
	public double getFecCodeRate() {
		return ((DvbSModCod) config.getModcod()).getFecCodeRate();
	}

	@Override
	public double getIbo() {
		return ((DvbSModCod) config.getModcod()).getIbo();
	}

	@Override
	public double getObo() {
		return ((DvbSModCod) config.getModcod()).getObo();
	}

	@Override
	public double getCd() {
		// not applicable
		return -1;
	}
}
