/*
 * An expandable list that shows the calculator's detailed results as three groups. init must be
 * called before anything appears, because the constructor sets no adapter.
 */
package com.dranenex.mobile.tools.dvbss2calc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.dranenex.mobile.tools.dvbss2calc.R;
import com.dranenex.mobile.tools.dvbss2calc.calc.BasicCalculator;
import com.dranenex.mobile.tools.dvbss2calc.models.SatmasterCarrierResults;
import com.dranenex.mobile.tools.dvbss2calc.models.SatmasterSatResults;

public class AdvancedResultsList extends ExpandableListView{
	CalcResultsAdapter adapter;
	
	public AdvancedResultsList(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Group order here is display order. Each group registers itself as a results listener on the
	 * calculator when constructed, so the caller must create the calculator before calling init.
	 */
	public void init(Context context, BasicCalculator calculator){
		adapter = new CalcResultsAdapter(context,calculator, R.layout.group_layout, R.layout.result_row, R.id.categoryName, R.id.resultLabel, R.id.resultVal);
		adapter.add(new GenericResultsGroup("Generic", calculator));
		adapter.add(new SatmasterCarrierResults("Carrier Parameters", calculator));
		adapter.add(new SatmasterSatResults("Satellite Parameters", calculator));
		setAdapter(adapter);
	}

}
