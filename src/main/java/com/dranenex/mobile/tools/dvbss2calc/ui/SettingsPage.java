package com.dranenex.mobile.tools.dvbss2calc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.dranenex.mobile.tools.dvbss2calc.R;
import com.dranenex.mobile.tools.dvbss2calc.models.Device;
import com.dranenex.mobile.tools.dvbss2calc.models.ModulationStd;

/**
 * Settings for both DVB-S and DVB-S2 are handled here
 * 
 */
public class SettingsPage extends DvbBasicForm {

	/**
	 * Default transponder bandwidth
	 */
	public static final float DEFAULT_TRANSPONDER_BW = 33000;

	/**
	 * Shared preference file name for DVB-S settings
	 */
	public static String DVBS_SETTINGS_PREF_NAME = "dvbsSettings";

	/**
	 * Shared preference file name for DVB-S2 settings
	 */
	public static String DVBS2_SETTINGS_PREF_NAME = "dvbs2Settings";

	/**
	 * Ids of the different views that are present *only* on the DVB-S2 settings page
	 */
	static int[] DVB_S2_ONLY_FIELDS = new int[] { R.id.pilotsInsertionRow, R.id.fecFrameTypeRow };

	/**
	 * The order gives the stored fecFrameType index: 0 is Normal, 1 is Short.
	 */
	private static String[] FRAME_TYPES = { "Normal", "Short" };

	Spinner productsSpinner;
	Spinner carrierTypesSpinner;

	private Spinner encapsulationsSpinner;

	private Spinner fecFrameTypeSpinner;

	private Spinner rollOffFactorsSpinner;

	private CheckBox pilotsInsertionCb;
	private EditText transponderBandwidthEditText;

	ModulationStd modStd;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must stay before super.onCreate(), so the base class runs with the settings layout id
		// already set.
		this.contentViewId = R.layout.settings;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();

		// onStart runs again after each restart, so init() returns early once the views are
		// cached.
		init();

		Intent i = getIntent();
		// The intent action carries the numeric modulation standard id. A null or non-numeric
		// action makes parseInt throw.
		int modStdId = Integer.parseInt(i.getAction());

		modStd = this.metadata.getModulationStd(modStdId);

		setTitle(modStd.toString() + " Settings");

		productsSpinner.setAdapter(modStd.getProductsAdapter(this, android.R.layout.simple_spinner_item));
		encapsulationsSpinner.setAdapter(modStd.getEncapsulationsAdapter(this, android.R.layout.simple_spinner_item));

		// The DVB-S2-only rows are GONE when modStd is DVB-S and VISIBLE otherwise.
		int dvbs2OnlyFieldsVisibilityMode = modStd.isDvbS() ? View.GONE : View.VISIBLE;

		rollOffFactorsSpinner.setAdapter(modStd.getRollOffFactorsAdapter(this, android.R.layout.simple_spinner_item));

		for (int id : DVB_S2_ONLY_FIELDS) {
			findViewById(id).setVisibility(dvbs2OnlyFieldsVisibilityMode);
		}

		// Runs after the adapters are set, so the saved positions select items from the current
		// lists.
		loadSettings();
	}

	/**
	 * Cache references to all views, and initialize the spinners to default. Has no effect in case init has already
	 * been called, which is always the case except for the first time.
	 */
	private void init() {

		// productsSpinner doubles as the "already initialized" marker, so it must stay the first
		// field assigned below.
		if (productsSpinner != null) {
			// We already initialized
			return;
		}
		productsSpinner = (Spinner) findViewById(R.id.dvbsProducts);
		carrierTypesSpinner = (Spinner) findViewById(R.id.carrierTypes);
		carrierTypesSpinner.setAdapter(this.metadata.getCarriersAdapter(this, android.R.layout.simple_spinner_item));
		encapsulationsSpinner = (Spinner) findViewById(R.id.ipEncapsulation);
		fecFrameTypeSpinner = (Spinner) findViewById(R.id.fecFrameType);

		ArrayAdapter<String> frameTypesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		for (String itemName : FRAME_TYPES) {
			frameTypesAdapter.add(itemName);
		}
		frameTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fecFrameTypeSpinner.setAdapter(frameTypesAdapter);
		rollOffFactorsSpinner = (Spinner) findViewById(R.id.rollOffFactor);

		pilotsInsertionCb = (CheckBox) findViewById(R.id.pilotsInsertion);
		transponderBandwidthEditText = (EditText) findViewById(R.id.transponderBw);
	}

	protected void loadSettings() {
		// Load from shared preferences
		SharedPreferences sp = this.getSharedPreferences(modStd.isDvbS() ? DVBS_SETTINGS_PREF_NAME
				: DVBS2_SETTINGS_PREF_NAME, Context.MODE_PRIVATE);

		loadCommonSettings(modStd, sp);
		if (modStd.isDvbS()) {
			// We're showing the DVB-S form
			loadDvbSSettings(modStd, sp);
		} else {
			loadDvbS2Settings(modStd, sp);
		}

	}

	private void loadDvbS2Settings(ModulationStd modStd, SharedPreferences sp) {
		pilotsInsertionCb.setChecked(sp.getBoolean("pilotsInsertion", false));
		fecFrameTypeSpinner.setSelection(sp.getInt("fecFrameType", 0));
	}

	/**
	 * Load settings in sp (shared prefs) for DVB-S
	 * 
	 * @param sp
	 */
	private void loadDvbSSettings(ModulationStd modStd, SharedPreferences sp) {
		// No specific DVB-S settings to load for now.
	}

	/**
	 * Load common settings from the given shared prefs. These settings could be common to DVBS or DVBS2
	 * 
	 * @param modStd
	 * @param sp
	 */
	private void loadCommonSettings(ModulationStd modStd, SharedPreferences sp) {
		// Positions are stored, not item values. If a list changes order, a saved index picks a
		// different item. A missing key selects position 0.
		productsSpinner.setSelection(sp.getInt("product", 0));
		carrierTypesSpinner.setSelection(sp.getInt("carrierType", 0));
		encapsulationsSpinner.setSelection(sp.getInt("encapsulation", 0));
		// DVB-S offers one roll-off, so an index saved from a longer list is not read.
		rollOffFactorsSpinner.setSelection(modStd.isDvbS() ? 0 : sp.getInt("rollOffFactor", 0));
		// With no saved value, this shows "33000.0".
		transponderBandwidthEditText.setText(String.valueOf(sp.getFloat("transBw", DEFAULT_TRANSPONDER_BW)));
	}

	protected void saveSettings(ModulationStd modStd) {
		SharedPreferences sp = this.getSharedPreferences(modStd.isDvbS() ? DVBS_SETTINGS_PREF_NAME
				: DVBS2_SETTINGS_PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();

		saveCommonSettings(ed);
		if (modStd.isDvbS()) {
			saveDvbSettings(ed);
		} else {
			saveDvbS2Settings(ed);
		}
		// commit() writes synchronously before the back key is handled further.
		ed.commit();
	}

	private void saveDvbS2Settings(SharedPreferences.Editor ed) {
		ed.putInt("fecFrameType", fecFrameTypeSpinner.getSelectedItemPosition());
		ed.putBoolean("pilotsInsertion", pilotsInsertionCb.isChecked());

	}

	private void saveDvbSettings(SharedPreferences.Editor ed) {
		// no DVB-S settings for now

	}

	private void saveCommonSettings(SharedPreferences.Editor ed) {
		ed.putInt("carrierType", carrierTypesSpinner.getSelectedItemPosition());
		ed.putInt("encapsulation", encapsulationsSpinner.getSelectedItemPosition());
		ed.putInt("product", productsSpinner.getSelectedItemPosition());
		// The model string is stored beside the position, for readers that need the product
		// without the adapter.
		ed.putString("productModel", ((Device) productsSpinner.getSelectedItem()).getModel());
		// Empty or non-numeric text keeps the stored bandwidth; the other settings are still written.
		try {
			ed.putFloat("transBw", Float.parseFloat(transponderBandwidthEditText.getText().toString()));
		} catch (NumberFormatException e) {
		}
		ed.putInt("rollOffFactor", rollOffFactorsSpinner.getSelectedItemPosition());
	}

	/** When back is pressed, the settings are saved before the default handling */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Settings are saved only on the back key. Other ways of leaving the page do not save
		// them.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveSettings(modStd);
		}

		return super.onKeyDown(keyCode, event);
	}
}
