/*
 * Launches the app under Robolectric and checks its starting state. It expects two tabs, "DVB-S2"
 * then "DVB-S", with the first one selected. It expects a dialog containing "License Agreement" to
 * be showing, and the current form to be a DvbS2Form whose modcod spinner holds 28 entries.
 */
package com.dranenex.mobile.tools.dvbss2calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Spinner;

import com.dranenex.mobile.tools.dvbss2calc.ui.DvbS2Form;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsWithTwoTabsTheLicenceAndTheDvbS2Modcods() throws Exception {
		Start app = Start.launch();
		assertEquals(Arrays.asList("DVB-S2", "DVB-S"), app.tabLabels());
		assertEquals(0, app.tabHost().getCurrentTab());

		AlertDialog licence = Start.latestAlert();
		assertTrue(licence.isShowing());
		// The Robolectric shadow exposes the dialog's message text, and only the phrase has to
		// appear in it.
		assertTrue(((ShadowAlertDialog) Shadow.extract(licence)).getMessage().toString().contains("License Agreement"));

		assertTrue(app.form() instanceof DvbS2Form);
		Spinner modcods = app.form().findViewById(R.id.dvbsModcods);
		assertEquals(28, modcods.getCount());
		assertEquals("QPSK 1/4", modcods.getItemAtPosition(0).toString());
		// With 28 entries the indices run 0 to 27, so this checks the last entry.
		assertEquals("32APSK 9/10", modcods.getItemAtPosition(27).toString());
	}
}
