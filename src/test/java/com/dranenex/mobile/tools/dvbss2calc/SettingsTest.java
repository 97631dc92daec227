/*
 * Opens SettingsPage from the home menu through Start, changes its widgets, leaves with Back, and
 * checks that the form's recalculated fields and result rows show each choice. Back saves the
 * page, and Start.returnHome resumes the tab's form so that it reloads the settings before
 * anything is read. The page's choices depend on the current tab: on the DVB-S tab it offers
 * shorter lists and hides the frame type and pilot rows. The frame type setting also narrows the
 * form's modcod list.
 */
package com.dranenex.mobile.tools.dvbss2calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.dranenex.mobile.tools.dvbss2calc.ui.SettingsPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Menu > Settings, Back saves, the calculator reloads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static SettingsPage openSettings(Start app) {
		assertTrue(shadowOf(app.home()).clickMenuItem(R.id.settingsMenu));
		// The menu click must have started SettingsPage, which is then built and shown.
		return Start.next(app.home(), SettingsPage.class).get();
	}

	private static void back(Start app, SettingsPage page) {
		// A full press is sent, down and then up, as a device sends it.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The page must have finished on Back before the home screen resumes.
		assertTrue(page.isFinishing());
		app.returnHome();
	}

	private static Spinner spinner(SettingsPage page, int id) {
		return page.findViewById(id);
	}

	private static List<String> items(Spinner spinner) {
		// Labels come from each item's toString, in the order the spinner holds them.
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++) {
			items.add(spinner.getItemAtPosition(i).toString());
		}
		return items;
	}

	@Test
	public void changedSettingReachesTheCalculationAfterBack() throws Exception {
		Start app = Start.launch();
		app.selectModcod("8PSK 2/3");
		app.type(R.id.symbolRate, "30000");
		// With the default roll-off, 30000 x 1.2 = 36,000.
		assertEquals("36,000", app.text(R.id.allocBw));

		SettingsPage page = openSettings(app);
		assertEquals("DVB-S2 Settings", page.getTitle().toString());
		assertEquals(Arrays.asList("AZ410", "AZ510", "EN302307"), items(spinner(page, R.id.dvbsProducts)));
		assertEquals(Arrays.asList("None", "MPE", "ULE", "GSE"), items(spinner(page, R.id.ipEncapsulation)));
		assertEquals(Arrays.asList("20 %", "25 %", "35 %"), items(spinner(page, R.id.rollOffFactor)));
		assertEquals(5, spinner(page, R.id.carrierTypes).getCount());
		// The transponder width of a fresh install is shown with one decimal.
		assertEquals("33000.0", ((EditText) page.findViewById(R.id.transponderBw)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.fecFrameTypeRow).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.pilotsInsertionRow).getVisibility());

		spinner(page, R.id.rollOffFactor).setSelection(2);
		back(app, page);
		// Position 2 is 35 %, so 30000 x 1.35 = 40,500.
		assertEquals("40,500", app.text(R.id.allocBw));

		page = openSettings(app);
		// Reopening the page selects the saved position again.
		assertEquals(2, spinner(page, R.id.rollOffFactor).getSelectedItemPosition());
	}

	@Test
	public void eachSavedSettingReachesTheCalculation() throws Exception {
		Start app = Start.launch();
		app.selectModcod("QPSK 1/2");
		app.type(R.id.symbolRate, "10000");
		// This snapshot is taken before any change, to compare with the rows afterwards.
		Map<String, String> before = app.results();
		assertEquals("1.5", app.text(R.id.esNo));

		SettingsPage page = openSettings(app);
		spinner(page, R.id.dvbsProducts).setSelection(1); // AZ510
		spinner(page, R.id.carrierTypes).setSelection(2); // two carriers
		spinner(page, R.id.ipEncapsulation).setSelection(1); // MPE, 5 %
		spinner(page, R.id.rollOffFactor).setSelection(1); // 25 %
		((EditText) page.findViewById(R.id.transponderBw)).setText("10000");
		spinner(page, R.id.fecFrameType).setSelection(1); // short frames
		((CheckBox) page.findViewById(R.id.pilotsInsertion)).setChecked(true);
		// A single Back saves all seven changes together.
		back(app, page);

		Map<String, String> after = app.results();
		assertEquals("5.0%", after.get("Encapsulation Overhead"));
		assertEquals("1.25", after.get("1 + Roll-Off Factor"));
		// Per carrier the bandwidth is 10000 x 1.25 = 12,500 kHz, and two carriers make 25,000
		// kHz.
		assertEquals("25,000 kHz", after.get("Channel Bandwidth"));
		assertEquals("4 dB", after.get("GIBO"));
		assertEquals("0.84 ms", after.get("Frame Length")); // short frame with pilots: 8370 symbols
		assertEquals("1.8", app.text(R.id.esNo)); // short-frame MID threshold
		assertEquals("7,910.48", app.text(R.id.infoRate)); // 10000 x 0.8306 / 1.05
		assertFalse(before.equals(after));

		app.type(R.id.symbolRate, "500"); // AZ510 goes down to 100 kBd
		assertEquals("500", app.text(R.id.symbolRate));
		// 500 x 0.8306 / 1.05 = 395.52, with the same MPE overhead applied.
		assertEquals("395.52", app.text(R.id.infoRate));
		app.type(R.id.allocBw, "12000");
		// The warning now names the typed 10000 kHz as the maximum instead of the default 33000.
		assertEquals("Allocated Bandwidth is greater than the allowed maximum (10000.0 kHz)",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dvbSPageOffersOnlyDvbSChoicesAndKeepsABlankBandwidth() throws Exception {
		Start app = Start.launch();
		app.switchTab(1);
		// saveSettings picks the preferences file by the current tab, so position 2 lands in the
		// DVB-S settings.
		app.saveSettings(Map.of("rollOffFactor", 2)); // 35 %, saved from the three-item list
		SettingsPage page = openSettings(app);
		assertEquals("DVB-S Settings", page.getTitle().toString());
		assertEquals(Arrays.asList("AZ410", "AZ510", "EN301210"), items(spinner(page, R.id.dvbsProducts)));
		assertEquals(Arrays.asList("None", "MPE", "ULE"), items(spinner(page, R.id.ipEncapsulation)));
		assertEquals(View.GONE, page.findViewById(R.id.fecFrameTypeRow).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.pilotsInsertionRow).getVisibility());
		assertEquals(Arrays.asList("35 %"), items(spinner(page, R.id.rollOffFactor)));

		// A cleared bandwidth keeps the stored one; the other settings are still saved.
		spinner(page, R.id.ipEncapsulation).setSelection(1); // MPE, 5 %
		((EditText) page.findViewById(R.id.transponderBw)).setText("");
		back(app, page);
		app.selectModcod("QPSK 1/2");
		app.type(R.id.symbolRate, "20000");
		Map<String, String> rows = app.results();
		// The MPE choice was saved even though the bandwidth field was left empty.
		assertEquals("5.0%", rows.get("Encapsulation Overhead"));
		assertEquals("1.35", rows.get("1 + Roll-Off Factor"));
		// Reopening the page shows the stored width, so the empty text was not written.
		assertEquals("33000.0", ((EditText) openSettings(app).findViewById(R.id.transponderBw)).getText().toString());
	}

	@Test
	public void shortFramesDropTheModcodsWithoutThemAndKeepTheSelectionInRange() throws Exception {
		Start app = Start.launch();
		app.selectModcod("32APSK 9/10");
		// The same Spinner object is read before and after the settings visit, so the form keeps
		// this view and refills its list.
		Spinner modcods = app.form().findViewById(R.id.dvbsModcods);

		SettingsPage page = openSettings(app);
		spinner(page, R.id.fecFrameType).setSelection(1);
		back(app, page);
		// Short frames remove four entries, going from 28 to 24, and QPSK 9/10 is one of them.
		assertEquals(24, modcods.getCount());
		assertFalse(items(modcods).contains("QPSK 9/10"));
		// The selected 32APSK 9/10 is not in the shorter list, and the selection moves to 32APSK
		// 8/9.
		assertEquals("32APSK 8/9", modcods.getSelectedItem().toString());
		app.type(R.id.symbolRate, "10000");
		assertEquals("16.49", app.text(R.id.esNo)); // 32APSK 8/9, short frames, MID

		page = openSettings(app);
		spinner(page, R.id.fecFrameType).setSelection(0);
		back(app, page);
		// Switching back to frame type 0 restores all 28 entries.
		assertEquals(28, modcods.getCount());
	}
}
