/*
 * A base activity that sets the layout named by contentViewId, so a subclass must assign it before
 * calling super.onCreate. It keeps one CalcMetaData in a static field shared by every form. On the
 * first resume, only getInstance(this) is called; onMetaReady is called from here only on later
 * resumes, once the static field is set.
 */
package com.dranenex.mobile.tools.dvbss2calc.ui;

import android.app.Activity;
import android.os.Bundle;

import com.dranenex.mobile.tools.dvbss2calc.models.CalcMetaData;

public abstract class DvbBasicForm extends Activity {

	protected int contentViewId;
	protected static CalcMetaData metadata;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentViewId);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (metadata == null){
			metadata = CalcMetaData.getInstance(this);
		} else {
			onMetaReady(metadata);
		}
	}
	
	/**
	 * Stores the metadata in the static field that every form shares; subclasses call this first.
	 */
	public void onMetaReady(CalcMetaData metadata) {
		DvbBasicForm.metadata = metadata;
	}
}
