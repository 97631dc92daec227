/*
 * Holds every device model from a JSON object, keyed by model name, and builds spinner adapters
 * that list the devices named in a JSON array. The constructor fills the map once, and getDevice
 * and getAdapter then only read it.
 */
package com.dranenex.mobile.tools.dvbss2calc.models;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsStore {

	private Map<String, Device> products = new HashMap<String, Device>();

	/**
	 * Each top-level key is a model name. If any value is not a JSON object, getJSONObject throws
	 * and construction fails.
	 */
	public ProductsStore(JSONObject productsNode) throws JSONException {
		Iterator<String> models = productsNode.keys();
		while(models.hasNext()){
			String model = models.next();
			products.put(model, new Device(model, productsNode.getJSONObject(model)));
		}
	}

	public Device getDevice(String model){
		return products.get(model);
	}
	
	/**
	 * A new adapter is built on every call, with its items in the order of the models array. An
	 * entry whose getString fails is skipped after its stack trace is printed, and the rest are
	 * still added.
	 */
	public SpinnerAdapter getAdapter(JSONArray models, Context ctx, int resId){
		ArrayAdapter<Device> adapter = new ArrayAdapter<Device>(ctx, resId);
		for (int i =0; i < models.length(); i++){
			try {
				String model = models.getString(i);
				adapter.add(products.get(model));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

}
