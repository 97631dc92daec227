/*
 * Loads the calculator's JSON metadata once from a raw resource and keeps it as a process-wide
 * singleton that is itself the parsed JSONObject. The first getInstance(DvbBasicForm) call shows a
 * non-cancelable dialog, starts LoadMetaDataTask and returns null. The task parses the file off
 * the UI thread and builds the products store and the modulation standards. Back on the UI thread
 * it passes the result to the form's onMetaReady and dismisses the dialog. Code that runs later
 * uses the no-argument getInstance, which returns null until that load has finished.
 */
package com.dranenex.mobile.tools.dvbss2calc.models;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.dranenex.mobile.tools.dvbss2calc.R;
import com.dranenex.mobile.tools.dvbss2calc.ui.DvbBasicForm;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalcMetaData extends JSONObject {
	/*
	 * Static loading of the meta data
	 */

	private ProductsStore products;

	ModulationStd[] modulationStds;
	static CalcMetaData instance;

	private CalcMetaData() {
		super();
	}

	/**
	 * instance is assigned before the sub-objects are built, and a missing "products" or
	 * "modStandards" key throws JSONException back to loadMeta.
	 */
	private CalcMetaData(String jsonStr) throws JSONException {
		super(jsonStr);
		instance = this;
		loadProducts();
		loadModulationStds();
	}

	public static CalcMetaData getInstance(DvbBasicForm ctx) {
		if (instance == null) {
			ProgressDialog dialog = new ProgressDialog(ctx);
			dialog.setCancelable(false);
			dialog.setMessage("Loading...");
			dialog.show();
			new LoadMetaDataTask(dialog).execute(ctx);
			// The caller is notified through onMetaReady once loaded
			return null;
		}


		return instance;
	}

	public static CalcMetaData getInstance() {
		return instance;
	}

	/**
	 * Failures are only printed, so instance can stay null, and onMetaReady may then receive null.
	 */
	protected static void loadMeta(Context ctx) {
		try (InputStream is = ctx.getResources().openRawResource(R.raw.meta)) {
			byte[] buffer = new byte[is.available()];
			while (is.read(buffer) != -1);
			String json = new String(buffer);
			instance = new CalcMetaData(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	protected void loadProducts() throws JSONException {
		products = new ProductsStore(getJSONObject("products"));
	}
	
	
	protected void loadModulationStds() throws JSONException {
		JSONObject modStdSpecs = getJSONObject("modStandards");
		// Slot i holds the standard named at MOD_STDS_LIST[i], so getModulationStd takes that list
		// position as its id.
		modulationStds = new ModulationStd[ModulationStd.MOD_STDS_LIST.length];
		for (int i = 0 ; i < modulationStds.length ; i++) {
			String id = ModulationStd.MOD_STDS_LIST[i];
			JSONObject modStdSpec = modStdSpecs.getJSONObject(id);
		
			modulationStds[i] = new ModulationStd(id, modStdSpec);
		}
	}
	
	/*
	 * Components accessors
	 */
	
	
	public ProductsStore getProductsStore() {
		return products;
	}
	
	
	public ModulationStd getModulationStd(int modulationStdId) {
		return modulationStds[modulationStdId];
	}
	
	
	public SpinnerAdapter getCarriersAdapter(Context ctx, int resId) {
		ArrayAdapter<String> adapter =  new ArrayAdapter<String>(ctx, resId);
		try {
			JSONArray carrierTypes = getJSONArray("carrierTypes");
			for (int i = 0; i < carrierTypes.length(); i++) {
				adapter.add(carrierTypes.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	
	public JSONObject getEncapsulationSpec(int id) throws JSONException {
		return getJSONArray("encapsulations").getJSONObject(id);
	}
	
	
	/**
	 * The task which loads the meta data in background
	 * while a progress dialog is shown
	 */
	private static class LoadMetaDataTask extends AsyncTask<DvbBasicForm, Integer, DvbBasicForm> {
		ProgressDialog dialog;
		
		public LoadMetaDataTask(ProgressDialog dialog) {
			this.dialog = dialog;
		}
		
		@Override
		protected void onPostExecute(DvbBasicForm activity) {
			// At this point, the data has been loaded
			activity.onMetaReady(instance); 
			if (dialog.isShowing()) {
				try {
					// dismiss can throw IllegalArgumentException once the dialog's window is gone,
					// and that is caught here.
					dialog.dismiss();
				} catch (IllegalArgumentException e) {
					// in case the view was already destroyed
					e.printStackTrace();
				}
			}
		}

		@Override
		protected DvbBasicForm doInBackground(DvbBasicForm... contexts) {
			DvbBasicForm ctx = contexts[0];
			loadMeta(ctx);
			
	        // In order to show the loading progress dialog
			// for a minimal amount of time
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}		
			return ctx;
		}
	}
	
	
}
