/*
 * Describes one modulation standard from its JSON spec. The constructor reads the name, R/S code
 * and the modcod, product and encapsulation arrays, then turns each encapsulation id into an
 * IPEncapsulation through the CalcMetaData singleton. The spinner adapters for modcods,
 * encapsulations and roll-off factors are built on first request and cached, so the first Context
 * and layout passed in fix them for later calls. The product adapter is the exception and is
 * rebuilt on every call. isDvbS compares the id with the first entry of MOD_STDS_LIST, and that
 * choice picks the modcod type and the roll-off list.
 */
package com.dranenex.mobile.tools.dvbss2calc.models;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.dranenex.mobile.tools.dvbss2calc.ui.DvbS2ModcodsArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModulationStd extends JSONObject {

	public static int MOD_STD_DVB_S = 0;
	public static int MOD_STD_DVB_S_2 = 1;	
	/**
	 * Ids matching the two index constants above: index 0 is DVB-S and index 1 is DVB-S2.
	 */
	public static String[] MOD_STDS_LIST = {"dvbs","dvbs2"};
	private static final String[] DVB_S_ROLL_OFF_FACTORS = {"35 %"};
	private  static final String[] DVB_S2_ROLL_OFF_FACTORS = {"20 %", "25 %", "35 %"};
	private String id;
	private String name;
	
	ArrayAdapter<IPEncapsulation> encapsulationsAdapter;
	/**
	 * Filled once by initStores in the constructor, in the order of the spec's encapsulation ids;
	 * the encapsulation adapter is built over this same list.
	 */
	List<IPEncapsulation> encapsulationsStore = new ArrayList<IPEncapsulation>(4);
	SpinnerAdapter modcodsAdapter;
	JSONArray modcods;
	JSONArray products;
	private JSONArray encapsulations;
	private ArrayAdapter<String> rollOffFactorsAdapter;
	private double rsCode;
	DvbSModCod[] dvbsModcods;
	/**
	 * Both lists stay null until the first DVB-S2 call of getModcodsAdapter fills them; the
	 * short-frame list is a subset of the normal list.
	 */
	List <DvbS2ModCod> s2NormalModcods;
	List <DvbS2ModCod> s2ShortModcods;
	SpinnerAdapter shortFramesAdapter;
	/**
	 * Every key read here is required, because a missing one makes the getter throw JSONException
	 * and construction fails. initStores must run after encapsulations is assigned, since it reads
	 * that array.
	 */
	public ModulationStd(String id, JSONObject specs) throws JSONException {
		super();
		this.name = specs.getString("name");
		this.id = id;
		this.rsCode = specs.getDouble("rsCode");
		this.modcods = specs.getJSONArray("modcods");
		this.products = specs.getJSONArray("products");
		this.encapsulations = specs.getJSONArray("encapsulations");
		
		initStores();
		
	}

	/**
	 * Each array entry is an integer id resolved by CalcMetaData. A JSONException ends the loop
	 * early, but encapsulations added before it stay in the store.
	 */
	private void initStores() {
		try {
			for (int i = 0; i< encapsulations.length(); i++){
				JSONObject encapSpec = CalcMetaData.getInstance().getEncapsulationSpec(encapsulations.getInt(i));
				IPEncapsulation encap = new IPEncapsulation(encapSpec);
				encapsulationsStore.add(encap);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Not cached: each call asks the shared ProductsStore for a new adapter over this standard's
	 * product models.
	 */
	public SpinnerAdapter getProductsAdapter(Context ctx, int resId){
		return CalcMetaData.getInstance().getProductsStore().getAdapter(products, ctx, resId)	;
	}
	
	/**
	 * Built only on the first call; later calls return the cached adapter and ignore ctx and
	 * resId. For DVB-S2, every modcod goes into the adapter and the normal-frame list, and only
	 * those whose supportShortFrames is true also go into the short-frame list. For example, if
	 * two of five entries support short frames, the lists end up with 5 and 2 items.
	 */
	public SpinnerAdapter getModcodsAdapter(Context ctx, int resId) throws JSONException {
		if (modcodsAdapter == null){
			if (isDvbS()){
				//dvbs
				ArrayAdapter<ModCod> adapter = new ArrayAdapter<ModCod>(ctx, resId);
				for (int i = 0; i<modcods.length(); i++){
					JSONObject modcodSpec = modcods.getJSONObject(i);
					String label = modcodSpec.getString("label");
					DvbSModCod modcod = new DvbSModCod(label, modcodSpec);
					adapter.add(modcod);
				}
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)	;
				modcodsAdapter = adapter;
			} else {
				s2NormalModcods = new ArrayList<DvbS2ModCod>();
				s2ShortModcods = new ArrayList<DvbS2ModCod>();
				DvbS2ModcodsArrayAdapter adapter = new DvbS2ModcodsArrayAdapter(ctx, resId);
				for (int i = 0; i<modcods.length(); i++){
					JSONObject modcodSpec = modcods.getJSONObject(i);
					String label = modcodSpec.getString("label");
					DvbS2ModCod modcod = new DvbS2ModCod(label, modcodSpec);
					adapter.add(modcod);
					s2NormalModcods.add(modcod);
					if (modcod.supportShortFrames()){
						s2ShortModcods.add(modcod);
					}
				}
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)	;
				modcodsAdapter = adapter;
			}
		}
		return modcodsAdapter;
	}

	public double getRsCode() {
		return rsCode;
	}

	public SpinnerAdapter getEncapsulationsAdapter(Context ctx, int resId){
		if (encapsulationsAdapter == null){
			encapsulationsAdapter = new ArrayAdapter<IPEncapsulation>(ctx, resId, encapsulationsStore);
			encapsulationsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)	;
		}
		return encapsulationsAdapter;
	}
	
	/**
	 * DVB-S yields a single factor; any other id, including an unknown one, yields the three
	 * DVB-S2 factors.
	 */
	public String[]getRollOffFactors(){
		return isDvbS()? DVB_S_ROLL_OFF_FACTORS: DVB_S2_ROLL_OFF_FACTORS;
	}
	
	@Override
	public String toString() {
			return name;
	}
	
	/**
	 * Only an exact match with the first entry of MOD_STDS_LIST counts as DVB-S; every other id is
	 * treated as DVB-S2.
	 */
	public boolean isDvbS(){
		return id.equals(MOD_STDS_LIST[MOD_STD_DVB_S]);
	}

	/**
	 * Cached like the modcod adapter, so the factor list is fixed when the adapter is first
	 * created.
	 */
	public SpinnerAdapter getRollOffFactorsAdapter(Context ctx, int resId) {
		if (rollOffFactorsAdapter == null){
			String[] factors = getRollOffFactors();
			rollOffFactorsAdapter = new ArrayAdapter<String>(ctx, resId);
			for (String factor: factors){
				rollOffFactorsAdapter.add(factor);
			}
			rollOffFactorsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)	;
		}
		return rollOffFactorsAdapter;
	}
	
	/**
	 * encapIdx is a position in encapsulationsStore, not an encapsulation id; an out-of-range
	 * value throws IndexOutOfBoundsException.
	 */
	public IPEncapsulation getEncapsulations(int encapIdx){
		return encapsulationsStore.get(encapIdx);
	}
}
