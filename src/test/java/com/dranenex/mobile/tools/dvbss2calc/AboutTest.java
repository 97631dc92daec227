package com.dranenex.mobile.tools.dvbss2calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranenex.mobile.tools.dvbss2calc.ui.HtmlPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Menu > About and the pages its buttons open. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	private static String shownHtml(WebView view) {
		// Robolectric's WebView shadow records what was passed to loadData rather than rendering
		// it, so the HTML is read back from there.
		return shadowOf(view).getLastLoadData().data;
	}

	@Test
	public void aboutDialogShowsItsPageAndOpensEachHtmlPage() throws Exception {
		Start app = Start.launch();
		assertTrue(shadowOf(app.home()).clickMenuItem(R.id.about));
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertTrue(shownHtml(about.findViewById(R.id.aboutPage)).contains("<h3>DVB-S/S2 Calculator 1.0</h3>"));
		assertEquals(R.drawable.biglogo,
				shadowOf(((ImageView) about.findViewById(R.id.logoIcon)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.footer,
				shadowOf(((ImageView) about.findViewById(R.id.footerSlogan)).getDrawable()).getCreatedFromResId());
		assertTrue(((TextView) about.findViewById(R.id.copyright)).getText().toString().contains("All rights reserved."));

		// Each row pairs a button id with the raw page it should open, and headings lines up with
		// these rows by index.
		int[][] pages = { { R.id.privacyBtn, R.raw.privacy }, { R.id.licenseBtn, R.raw.license }, { R.id.helpBtn, R.raw.help } };
		String[] headings = { "<h3>Privacy</h3>", "License Agreement</h3>", "<h3>Help</h3>" };
		for (int i = 0; i < pages.length; i++) {
			about.findViewById(pages[i][0]).performClick();
			// This fails unless the click started an HtmlPage; the page is then built, so its
			// onCreate has already loaded the HTML.
			HtmlPage page = Start.next(app.home(), HtmlPage.class).get();
			assertEquals(pages[i][1], page.getIntent().getIntExtra("page", 0));
			assertTrue(shownHtml(page.findViewById(R.id.webView)).contains(headings[i]));
		}
	}
}
