/*
 * Parses one DVB-S2 modcod spec into frame efficiencies with and without pilots, per-carrier-case
 * IBO, OBO and CD values, and Es/N0 thresholds. The constructor fills the normal-frame data, then
 * the Es/N0 and carrier tables, and separately the short-frame data. The getters then index these
 * arrays by frame type, pilots flag, carrier index or EsnoMode. Missing Es/N0 entries are stored
 * as -1.0, which getEsno returns unchanged.
 */
package com.dranenex.mobile.tools.dvbss2calc.models;

import org.json.JSONException;
import org.json.JSONObject;

public class DvbS2ModCod extends ModCod {

	private double[] obos, cds, ibos;
	private DvbS2Esno esnos;

	double[] normalEfficiencies;
	double[] shortEfficiencies;
	
	public enum EsnoMode {
		LO, MID, HI, EN302307, S3P
	}

	protected class DvbS2Esno {
		double[] shortEsnos;
		/**
		 * Sized for all five modes, but only indices 0 to 2 (LO, MID, HI) are ever filled.
		 */
		double[] normalEsnos = new double[EsnoMode.values().length];
		double en302307;
		double s3p;
	}

	public DvbS2ModCod(String label, JSONObject modcodSpec) {
		super(label, modcodSpec);
		try {
			JSONObject normalSpec = modcodSpec.getJSONObject("normal");
			normalEfficiencies = new double[2];
			normalEfficiencies[0] = normalSpec.getDouble("noPilots");
			normalEfficiencies[1] = normalSpec.getDouble("pilots");
			// Runs only after both normal efficiencies parse, so a JSON error there leaves the
			// carrier tables and esnos unset.
			parseEsnos(modcodSpec);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			JSONObject shortSpec = modcodSpec.getJSONObject("short");
			// Allocated only once "short" exists, so supportShortFrames is false when the spec has
			// no short block.
			shortEfficiencies = new double[2];
			shortEfficiencies[0] = shortSpec.getDouble("noPilots");
			shortEfficiencies[1] = shortSpec.getDouble("pilots");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseEsnos(JSONObject mc) throws JSONException {
		// The carrier index passed to getIbo, getObo and getCd follows this order, so 0 means
		// "1CarNoPred" and 4 means "all".
		String[] carriers = {"1CarNoPred", "1CarPred", "2Car", "MultiCar", "all"};
		obos = new double[carriers.length];
		cds = new double[carriers.length];
		ibos = new double[carriers.length];
		
		for (int i =0; i < carriers.length; i++) {
			JSONObject vals = mc.getJSONObject(carriers[i]);
			obos[i] = vals.getDouble("obo");
			cds[i] = vals.getDouble("cd");
			ibos[i] = vals.getDouble("ibo");
		}
		esnos = new DvbS2Esno();
		JSONObject esnoSpec = mc.getJSONObject("esno");
		JSONObject lomidhi = esnoSpec.getJSONObject("normal");
		for (int i = 0; i < 3; i++) {
			String mode = EsnoMode.values()[i].name().toLowerCase();
			if (lomidhi.has(mode) && !lomidhi.isNull(mode))
				esnos.normalEsnos[i] = lomidhi.getDouble(mode);
			else
				esnos.normalEsnos[i] = -1.0;
		}
		if (esnoSpec.has("short")) {
			lomidhi = esnoSpec.getJSONObject("short");
			esnos.shortEsnos = new double[3];
			for (int i = 0; i < 3; i++) {
				String mode = EsnoMode.values()[i].name().toLowerCase();
				if (lomidhi.has(mode) && !lomidhi.isNull(mode))
					esnos.shortEsnos[i] = lomidhi.getDouble(mode);
				else
					esnos.shortEsnos[i] = -1.0;
			}
		}
		else
			esnos.shortEsnos = null;

		String key = EsnoMode.EN302307.name().toLowerCase();
		if (esnoSpec.has(key) && !esnoSpec.isNull(key))
				esnos.en302307 = esnoSpec.getDouble(key);
		else
			esnos.en302307 = -1.0;
		key = EsnoMode.S3P.name().toLowerCase();
		if (esnoSpec.has(key) && !esnoSpec.isNull(key))
				esnos.s3p = esnoSpec.getDouble(key);
		else
			esnos.s3p = -1.0;		
	}

	public double getEfficiency(
			boolean pilotsInsertion, int frameType) {

		// 0 selects normal frames and any other value selects short ones; index 1 is the value
		// with pilots.
		if (frameType == 0) {
			return (pilotsInsertion) ? normalEfficiencies[1] : normalEfficiencies[0];
		} else {
			return (pilotsInsertion) ? shortEfficiencies[1] : shortEfficiencies[0];
		}

	}

	public boolean supportShortFrames() {
		return shortEfficiencies != null;
	}
	
	
	public double getEsno(EsnoMode mode, int fecFrameType) {
		double[] vals;
		double esno;
		if (fecFrameType == 0)
			vals = esnos.normalEsnos;
		else
			vals = esnos.shortEsnos;
		// EN302307 and S3P ignore the frame type. LO, MID and HI use their ordinals 0 to 2 and
		// return -1.0 when short values are absent.
		switch (mode) {
		case EN302307:
			esno = esnos.en302307;
			break;
		case S3P:
			esno = esnos.s3p;
			break;
		default:
			esno = (vals == null) ? -1.0 : vals[mode.ordinal()];
			break;
		}
		return esno;
	}

	public double getIbo(int carrier) {
		return ibos[carrier];
	}


	public double getObo(int carrier) {
		return obos[carrier];
	}
	

	public double getCd(int carrier) {
		return cds[carrier];
	}


}
