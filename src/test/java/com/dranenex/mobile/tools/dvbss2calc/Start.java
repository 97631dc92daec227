package com.dranenex.mobile.tools.dvbss2calc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.dranenex.mobile.tools.dvbss2calc.models.CalcMetaData;
import com.dranenex.mobile.tools.dvbss2calc.ui.DvbBasicForm;
import com.dranenex.mobile.tools.dvbss2calc.ui.DvbCalcForm;
import com.dranenex.mobile.tools.dvbss2calc.ui.FormsTabWidget;
import com.dranenex.mobile.tools.dvbss2calc.ui.SettingsPage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app under Robolectric from the manifest's launcher intent (README: start command), and
 * prints what the screen shows. Its host part does what Robolectric's TabHost shadow leaves undone:
 * like Android's LocalActivityManager, it starts the current tab's form from its spec's intent and
 * hands it to the tab activity. The tests start the app through it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public ActivityController<FormsTabWidget> home;
	public ActivityController<? extends DvbCalcForm> tab;

	/** Starts the app as on a fresh process: FormsTabWidget with its first tab's form. */
	@SuppressWarnings("unchecked")
	public static Start launch() throws Exception {
		// A new process holds no meta data yet.
		ReflectionHelpers.setStaticField(CalcMetaData.class, "instance", null);
		ReflectionHelpers.setStaticField(DvbBasicForm.class, "metadata", null);
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<FormsTabWidget> main = (Class<FormsTabWidget>) forComponent(launcher);
		Start s = new Start();
		s.home = Robolectric.buildActivity(main, launcher).create().start().postCreate(null);
		s.startTabContent();
		s.home.resume().visible();
		s.waitForForm();
		return s;
	}

	public FormsTabWidget home() {
		return home.get();
	}

	public DvbCalcForm form() {
		return tab.get();
	}

	public TabHost tabHost() {
		return home().getTabHost();
	}

	/** The tabs' labels, in order. */
	public List<String> tabLabels() {
		List<String> labels = new ArrayList<String>();
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(tabHost()), "tabSpecs");
		for (TabHost.TabSpec spec : specs) {
			labels.add(shadowOf(spec).getIndicatorLabel());
		}
		return labels;
	}

	/** Switches to another tab, starting its form, as a user's tap on the tab does. */
	public void switchTab(int index) {
		tab.pause();
		tabHost().setCurrentTab(index);
		startTabContent();
		waitForForm();
	}

	/** Back in FormsTabWidget after another activity: the tab's form and the tab activity resume. */
	public void returnHome() {
		home.pause();
		tab.pause();
		tab.resume();
		home.resume();
		idle();
	}

	/** Types into a form's field, as a user does after tapping it. */
	public void type(int fieldId, String text) {
		TextView field = form().findViewById(fieldId);
		field.requestFocus();
		field.setText(text);
		idle();
	}

	public String text(int viewId) {
		return ((TextView) form().findViewById(viewId)).getText().toString();
	}

	public void selectModcod(String label) {
		Spinner modcods = form().findViewById(R.id.dvbsModcods);
		for (int i = 0; i < modcods.getCount(); i++) {
			if (modcods.getItemAtPosition(i).toString().equals(label)) {
				modcods.setSelection(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no modcod " + label);
	}

	/** Expands the advanced results' groups and reads each row as shown: name to value. */
	public Map<String, String> results() {
		ExpandableListView list = form().findViewById(R.id.advancedResults);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		Map<String, String> rows = new LinkedHashMap<String, String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			list.expandGroup(g);
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View row = adapter.getChildView(g, c, false, null, list);
				rows.put(((TextView) row.findViewById(R.id.resultLabel)).getText().toString(),
						((TextView) row.findViewById(R.id.resultVal)).getText().toString());
			}
		}
		return rows;
	}

	/** Settings as SettingsPage saves them for the current tab's standard; the form reloads them on return. */
	public void saveSettings(Map<String, ?> values) {
		SharedPreferences.Editor ed = form().getSharedPreferences(tabHost().getCurrentTab() == 0
				? SettingsPage.DVBS2_SETTINGS_PREF_NAME : SettingsPage.DVBS_SETTINGS_PREF_NAME, Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, ?> e : values.entrySet()) {
			if (e.getValue() instanceof Integer) ed.putInt(e.getKey(), (Integer) e.getValue());
			else ed.putString(e.getKey(), (String) e.getValue());
		}
		ed.commit();
		returnHome();
	}

	@SuppressWarnings("unchecked")
	private void startTabContent() {
		Intent content = shadowOf(shadowOf(tabHost()).getCurrentTabSpec()).getContentAsIntent();
		Class<? extends DvbCalcForm> form = (Class<? extends DvbCalcForm>) forComponent(content);
		tab = Robolectric.buildActivity(form, content).setup();
		((ShadowActivityGroup) Shadow.extract(home())).setCurrentActivity(tab.get());
	}

	private static Class<?> forComponent(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The form's setup runs once the meta data has loaded in the background. */
	private void waitForForm() {
		waitFor(() -> form().getCalculator() != null);
		idle();
	}

	/** Runs the main looper, letting views lay out and posted work run. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	public static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** The latest alert shown, progress dialogs aside. */
	public static AlertDialog latestAlert() {
		AlertDialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
				found = (AlertDialog) d;
			}
		}
		return found;
	}

	/** The activity that the given one started last, built and shown. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.equals(forComponent(intent))) {
			throw new AssertionError("did not start " + expected.getSimpleName() + ": " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup();
	}

	@Test
	public void start() throws Exception {
		Start s = launch();
		AlertDialog licence = latestAlert();
		if (licence != null && licence.isShowing()) {
			System.out.println("[Dialog] " + ((ShadowAlertDialog) Shadow.extract(licence)).getMessage());
		}
		System.out.println("[Tabs] " + s.tabLabels());
		System.out.println("[" + s.tabHost().getCurrentTabTag() + "] " + s.form().getClass().getSimpleName());
		for (int id : new int[] { R.id.symbolRate, R.id.infoRate, R.id.allocBw }) {
			TextView field = s.form().findViewById(id);
			System.out.println("  " + field.getHint() + ": " + field.getText());
		}
		Spinner modcods = s.form().findViewById(R.id.dvbsModcods);
		System.out.print("  MODCODs:");
		for (int i = 0; i < modcods.getCount(); i++) {
			System.out.print((i == modcods.getSelectedItemPosition() ? " [" : " ") + modcods.getItemAtPosition(i)
					+ (i == modcods.getSelectedItemPosition() ? "]" : ""));
		}
		System.out.println();
	}
}
