/*
 * A base calculator form that links a modcod spinner and three number fields to a calculator and
 * its configuration. Setup runs once, in the first onMetaReady, after the subclass has set
 * modulationStdId and while prepareCalculator creates config and calculator. When the user edits a
 * focused field or changes the modcod, the new value goes into config and that view becomes the
 * initiator. In onResults, the calculator's values are written back into every field except the
 * initiator, so the value being typed is not overwritten.
 */
package com.dranenex.mobile.tools.dvbss2calc.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dranenex.mobile.tools.dvbss2calc.R;
import com.dranenex.mobile.tools.dvbss2calc.calc.BasicCalculator;
import com.dranenex.mobile.tools.dvbss2calc.calc.ResultsListener;
import com.dranenex.mobile.tools.dvbss2calc.models.CalcConfiguration;
import com.dranenex.mobile.tools.dvbss2calc.models.CalcMetaData;
import com.dranenex.mobile.tools.dvbss2calc.models.ModCod;
import com.dranenex.mobile.tools.dvbss2calc.models.ModulationStd;

import java.text.NumberFormat;

import org.json.JSONException;

public abstract class DvbCalcForm extends DvbBasicForm implements
		ResultsListener {

	public static final int DEFAULT_MODCOD = 4;
	protected BasicCalculator calculator;
	protected NumberField symRateField;
	protected NumberField allocBandwidthField;
	protected NumberField infoRateField;
	protected SpinnerAdapter modcodsAdapter;
	protected NumberFormat nFormatter;
	private AdvancedResultsList advancedResultsList;
	NumberFormat esnoFormatter = NumberFormat.getNumberInstance();
	TextView esnoTextView;
	Spinner modcodsSpinner;
	/**
	 * The view that triggered the latest change; onResults skips only this field when writing
	 * values back.
	 */
	private View initiator;
	protected CalcConfiguration config;
	ModulationStd modStd;
	private View esnoRow;
	/**
	 * Set by a subclass before onCreate and read by initModulationStandard to pick the standard
	 * from the metadata.
	 */
	int modulationStdId;
	
	public BasicCalculator getCalculator() {
		return calculator;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		contentViewId = R.layout.dvbsform;
		nFormatter = NumberFormat.getNumberInstance();
		nFormatter.setMinimumFractionDigits(0);
		nFormatter.setMaximumFractionDigits(1);

		esnoFormatter.setMinimumFractionDigits(1);
		esnoFormatter.setMaximumFractionDigits(2);

		super.onCreate(savedInstanceState);

	}

	@Override
	public void onMetaReady(CalcMetaData metadata) {
		super.onMetaReady(metadata);
		if (modcodsSpinner == null) {
			initModulationStandard();
			modcodsSpinner = (Spinner) findViewById(R.id.dvbsModcods);
			try {
				modcodsAdapter = modStd.getModcodsAdapter(this,
						android.R.layout.simple_spinner_item);
				modcodsSpinner.setAdapter(modcodsAdapter);
				modcodsSpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								updateModcod();
							}

							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
			} catch (JSONException e) {
				e.printStackTrace();
			}
			prepareCalculator();
			calculator.addResultsListener(this);
			initFields();
		}
	}

	/**
	 * Marking the spinner as initiator means no number field is skipped, so all three are
	 * refreshed from the results that follow. The modcod is set before the configuration is marked
	 * ready.
	 */
	private void updateModcod() {
		config.setModcod((ModCod) modcodsSpinner.getSelectedItem());
		initiator = modcodsSpinner;
		config.setReady(true);
	}

	private void initFields() {

		symRateField = (NumberField) findViewById(R.id.symbolRate);
		symRateField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence txt, int start, int before,
					int count) {
				// Only edits in the focused field are sent to config. Empty text is ignored, and
				// text that fails to parse leaves config unchanged.
				if (symRateField.hasFocus()) {
					if (txt.length() > 0) {
						try {
							double symRate = symRateField.getValue();
							initiator = symRateField;
							config.setSymRate(symRate);
						} catch (NumberFormatException e) {
						}
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		infoRateField = (NumberField) findViewById(R.id.infoRate);
		infoRateField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence txt, int start, int before,
					int count) {
				// Same rule as the symbol rate field: only focused, non-empty, parsable input
				// updates the information rate in config.
				if (infoRateField.hasFocus()) {
					if (txt.length() > 0) {
						try {
							double infoRate = infoRateField.getValue();
							initiator = infoRateField;
							config.setInfoRate(infoRate);
						} catch (NumberFormatException e) {
						}
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence txt, int start,
					int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		allocBandwidthField = (NumberField) findViewById(R.id.allocBw);
		allocBandwidthField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence txt, int start, int before,
					int count) {
				// Same rule for the allocated bandwidth: only focused, non-empty, parsable input
				// reaches config.
				if (allocBandwidthField.hasFocus()) {
					if (txt.length() > 0) {
						try {
							double bw = allocBandwidthField.getValue();
							initiator = allocBandwidthField;
							config.setAllocatedBandwidth(bw);
						} catch (NumberFormatException e) {
						}
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		// Looked up after prepareCalculator has run, so init receives a non-null calculator.
		advancedResultsList = (AdvancedResultsList) findViewById(R.id.advancedResults);
		advancedResultsList.init(this, calculator);
		esnoTextView = (TextView) findViewById(R.id.esNo);
		esnoRow = findViewById(R.id.esnoRow);
	}

	/**
	 * Reads from this form's calculator; srcCalc is not used. A negative Es/No hides the row, for
	 * example -0.5, while 0 shows 0.0.
	 */
	public void onResults(BasicCalculator srcCalc) {
		if (symRateField != initiator) {
			symRateField.setValue(calculator.getSymbolRate());
		}
		if (infoRateField != initiator) {
			infoRateField.setValue(calculator.getInfoRate());
		}

		if (allocBandwidthField != initiator) {
			allocBandwidthField.setValue(calculator.getAllocatedBandwidth());
		}

		if (calculator.getEsno() < 0) {
			esnoRow.setVisibility(View.GONE);
		} else {
			esnoRow.setVisibility(View.VISIBLE);
			esnoTextView.setText(esnoFormatter.format(calculator.getEsno()));
		}
	}

	protected abstract void prepareCalculator();

	/**
	 * Reads the static metadata set in DvbBasicForm, so it must run after onMetaReady has stored
	 * it.
	 */
	protected void initModulationStandard() {
		modStd = metadata.getModulationStd(modulationStdId);
	}

	/**
	 * Does nothing before setup has run. It re-applies the selected modcod to config, then passes
	 * this form and the standard to the calculator's reload.
	 */
	public void reload() {
		if (modcodsSpinner != null) {
			updateModcod();
			calculator.reload(this, modStd);
		}
	}
}
