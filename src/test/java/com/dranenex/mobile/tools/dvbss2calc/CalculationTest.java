/*
 * Drives the DVB-S2 and DVB-S forms through Start the way a user would, by picking a modcod or
 * typing into one field, then reads the fields and the advanced result rows as formatted text.
 * Settings are changed by writing preferences and returning home, which makes the form reload
 * them. The expected strings fix the calculator's arithmetic, its number formatting with grouping
 * commas, its symbol rate limits and how it chooses an Es/No threshold.
 */
package com.dranenex.mobile.tools.dvbss2calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The calculations on each tab and their advanced results. */
@RunWith(RobolectricTestRunner.class)
public class CalculationTest {

	/**
	 * Joins the four fields with " | " so that one assertion covers the whole form, in this order:
	 * symbol rate, information rate, allocated bandwidth, Es/No.
	 */
	private static String fields(Start app) {
		return app.text(R.id.symbolRate) + " | " + app.text(R.id.infoRate) + " | " + app.text(R.id.allocBw) + " | "
				+ app.text(R.id.esNo);
	}

	@Test
	public void dvbS2FormFillsTheOtherFieldsFromAnyOne() throws Exception {
		Start app = Start.launch();
		app.selectModcod("8PSK 2/3");
		app.type(R.id.symbolRate, "30000");
		// The field that was typed into keeps its raw text, and the others come back formatted;
		// allocated bandwidth is the symbol rate times 1.2, so 30000 x 1.2 = 36,000.
		assertEquals("30000 | 59,418 | 36,000 | 7.12", fields(app));
		app.type(R.id.infoRate, "50000");
		// Typing the information rate works backwards: 50000 gives 25,244.88 kBd, and that rate
		// times 1.2 gives the bandwidth.
		assertEquals("25,244.88 | 50000 | 30,293.85 | 7.12", fields(app));
		app.type(R.id.allocBw, "24000");
		// Working back from bandwidth: 24000 / 1.2 = 20,000 kBd.
		assertEquals("20,000 | 39,612 | 24000 | 7.12", fields(app));
	}

	@Test
	public void dvbSFormComputesWithDvbSModcods() throws Exception {
		Start app = Start.launch();
		app.switchTab(1);
		app.selectModcod("QPSK 3/4");
		app.type(R.id.symbolRate, "27500");
		// Es/No: HI threshold 7.81 dB plus the modcod's 0.3 dB degradation.
		assertEquals("27500 | 38,016 | 37,125 | 8.11", fields(app)); // 35 % roll-off
		// Rows are keyed by their label; rows that only DVB-S2 has, such as Frame Length and C/IM,
		// are absent on this tab.
		Map<String, String> rows = app.results();
		assertEquals("1.085 n/k", rows.get("R/S Code"));
		assertEquals("4", rows.get("Modulation M-PSK"));
		assertFalse(rows.containsKey("Frame Length"));
		assertFalse(rows.containsKey("C/IM"));
	}

	@Test
	public void advancedResultsShowAndFollowTheCalculation() throws Exception {
		Start app = Start.launch();
		app.selectModcod("8PSK 2/3");
		app.type(R.id.symbolRate, "30000");
		Map<String, String> rows = app.results();
		assertEquals("81.89 dBHz", rows.get("C/No"));
		assertEquals("36,000 kHz", rows.get("Channel Bandwidth"));
		assertEquals("0.72 ms", rows.get("Frame Length"));
		assertEquals("4.15 dB", rows.get("Required Ebi/No"));
		assertEquals("0.0%", rows.get("Encapsulation Overhead"));
		assertEquals("0.66", rows.get("FEC Code Rate"));
		assertEquals("1.000 n/k", rows.get("R/S Code"));
		assertEquals("1.2", rows.get("1 + Roll-Off Factor"));
		assertEquals("8", rows.get("Modulation M-PSK"));
		assertEquals("2 dB", rows.get("GIBO"));
		assertEquals("0.6 dB", rows.get("GOBO"));
		assertEquals("24 dB", rows.get("C/IM"));
		assertEquals("0.09 dB", rows.get("Non-Linear Degradation"));

		// Halving the symbol rate halves the channel bandwidth (36,000 to 18,000 kHz) and about
		// doubles the frame length (0.72 to 1.45 ms).
		app.type(R.id.symbolRate, "15000");
		rows = app.results();
		assertEquals("18,000 kHz", rows.get("Channel Bandwidth"));
		assertEquals("1.45 ms", rows.get("Frame Length"));
	}

	@Test
	public void outOfRangeSymbolRateIsRefusedAndWideBandwidthOnlyWarns() throws Exception {
		Start app = Start.launch();
		app.selectModcod("8PSK 2/3");
		app.type(R.id.symbolRate, "30000");
		// AZ410 takes 8PSK from 1000 to 45000 kBd, both limits included.
		for (String refused : new String[] { "45001", "999" }) {
			app.type(R.id.symbolRate, refused);
			assertEquals("The given symbol rate is not supported by AZ410.", ShadowToast.getTextOfLatestToast());
			// A refused rate stays in its field, but the other three fields keep the values from
			// the last accepted rate, so nothing was recalculated.
			assertEquals(refused + " | 59,418 | 36,000 | 7.12", fields(app));
		}
		app.type(R.id.symbolRate, "45000");
		// The upper limit itself is accepted and recalculated: 45000 x 1.2 = 54,000, and Es/No
		// moves with the new rate.
		assertEquals("45000 | 89,127 | 54,000 | 7.52", fields(app));

		// The fresh install's transponder is 33000 kHz, as its settings show.
		int toasts = ShadowToast.shownToastCount();
		app.type(R.id.allocBw, "30000");
		assertEquals(toasts, ShadowToast.shownToastCount());
		app.type(R.id.allocBw, "36000");
		assertEquals("Allocated Bandwidth is greater than the allowed maximum (33000.0 kHz)",
				ShadowToast.getTextOfLatestToast());
		// Unlike a refused symbol rate, an over-wide bandwidth still recalculates: 36000 / 1.2 =
		// 30,000 kBd.
		assertEquals("30,000 | 59,418 | 36000 | 7.12", fields(app));
	}

	@Test
	public void dvbS2EsNoThresholdFollowsRateModulationFramesAndDevice() throws Exception {
		Start app = Start.launch();
		// saveSettings writes the preference and then returns home, so the form has reloaded it
		// before the next value is typed.
		app.saveSettings(Map.of("productModel", "AZ510"));
		app.selectModcod("QPSK 1/2");
		app.type(R.id.symbolRate, "800");
		assertEquals("1.7", app.text(R.id.esNo)); // LO below 1000 kBd
		app.type(R.id.symbolRate, "39999");
		assertEquals("1.5", app.text(R.id.esNo)); // MID below QPSK's 40000
		app.type(R.id.symbolRate, "40000");
		assertEquals("1.9", app.text(R.id.esNo)); // HI
		app.selectModcod("32APSK 3/4");
		app.type(R.id.symbolRate, "26000");
		assertEquals("13.63", app.text(R.id.esNo)); // HI from 25000 for 32APSK

		// Only the frame type is written here; the model saved earlier is kept, because
		// saveSettings puts only the keys it is given.
		app.saveSettings(Map.of("fecFrameType", 1));
		app.selectModcod("QPSK 1/2");
		app.type(R.id.symbolRate, "21000");
		assertEquals("2.2", app.text(R.id.esNo)); // short frames: HI from 20000, short-frame values

		// Both keys go into one save: the standard's own entry and frame type 0.
		app.saveSettings(Map.of("productModel", "EN302307", "fecFrameType", 0));
		app.type(R.id.symbolRate, "800");
		assertEquals("1.0", app.text(R.id.esNo)); // the standard's own figure at any rate
	}

	@Test
	public void dvbSEsNoThresholdDeviceAndCarrierType() throws Exception {
		Start app = Start.launch();
		app.switchTab(1);
		app.selectModcod("QPSK 1/2");
		app.type(R.id.symbolRate, "20000");
		assertEquals("5.05", app.text(R.id.esNo)); // LO up to 20000 kBd, plus 0.3 dB
		app.type(R.id.symbolRate, "20001");
		assertEquals("5.35", app.text(R.id.esNo)); // HI
		// The carrier type is stored as a spinner position; nothing is retyped, because returning
		// home recalculates with the current rate.
		app.saveSettings(Map.of("carrierType", 4));
		assertEquals("5.05", app.text(R.id.esNo)); // no degradation added for "all"
		// Carrier type is reset to 0 in the same save, so the change to 4.45 comes from the device
		// choice.
		app.saveSettings(Map.of("productModel", "EN301210", "carrierType", 0));
		assertEquals("4.45", app.text(R.id.esNo));
	}

	@Test
	public void channelBandwidthCountsCarriers() throws Exception {
		Start app = Start.launch();
		app.selectModcod("QPSK 1/2");
		app.type(R.id.symbolRate, "10000");
		// With one carrier, 10000 x 1.2 = 12,000 kHz; carrier type 2 doubles this to 24,000, and
		// type 3 gives no figure while C/No is still computed.
		assertEquals("12,000 kHz", app.results().get("Channel Bandwidth"));
		app.saveSettings(Map.of("carrierType", 2));
		assertEquals("24,000 kHz", app.results().get("Channel Bandwidth"));
		app.saveSettings(Map.of("carrierType", 3));
		assertEquals("N/A", app.results().get("Channel Bandwidth"));
		assertTrue(app.results().get("C/No").endsWith("dBHz"));
	}
}
