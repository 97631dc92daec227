/*
 * Runs the first-start dialogs and the registration form, with registration going to a server
 * started as a separate Java process. A launch with no stored acceptance shows the licence alert,
 * and accepting it stores licenseAccepted and brings up the register prompt; declining the prompt
 * leaves it to come back on a later launch. Two system properties point the app at the server, so
 * each server test starts the process on a free port and sets them, and the After method stops the
 * process and clears them.
 */
package com.dranenex.mobile.tools.dvbss2calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.dranenex.mobile.tools.dvbss2calc.ui.RegisterForm;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The licence agreement, the registration prompt and the registration. */
@RunWith(RobolectricTestRunner.class)
public class LicenceRegistrationTest {

	/**
	 * Holds the server process of the current test, or null when the test starts none.
	 */
	private Process server;

	@After
	public void stopServer() {
		if (server != null) {
			server.destroy();
		}
		// The properties are cleared so that a later test in the same JVM does not reach a port
		// that no longer serves.
		System.clearProperty("dvbscalc.register.host");
		System.clearProperty("dvbscalc.register.port");
	}

	private static String message(AlertDialog dialog) {
		// The alert's message is taken from the shadow, since AlertDialog itself offers no getter
		// for it.
		return ((ShadowAlertDialog) Shadow.extract(dialog)).getMessage().toString();
	}

	private static SharedPreferences prefs(Start app) {
		// This is the preferences file where the tests look for licenseAccepted and hasRegistered.
		return app.home().getSharedPreferences("dvbscalc", Context.MODE_PRIVATE);
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling lets the work posted by the click, such as dismissal and the next dialog, run
		// before the caller looks.
		Start.idle();
	}

	/** Accepts the licence, the only way past it; the registration prompt follows. */
	private static AlertDialog accept(Start app) {
		// The licence is taken to be the latest alert, which holds only on a launch with no
		// acceptance stored.
		AlertDialog licence = Start.latestAlert();
		assertTrue(message(licence).contains("License Agreement"));
		click(licence, DialogInterface.BUTTON_POSITIVE);
		AlertDialog prompt = Start.latestAlert();
		// The prompt must be a new alert and not the licence left showing.
		assertNotSame(licence, prompt);
		return prompt;
	}

	private static RegisterForm openRegisterForm(Start app) {
		click(accept(app), DialogInterface.BUTTON_POSITIVE);
		// The prompt's positive button must have started RegisterForm, which is then built and
		// shown.
		return Start.next(app.home(), RegisterForm.class).get();
	}

	private static void submit(RegisterForm form, String name, String email, String company) {
		// Counted before submitting, because ShadowDialog keeps every dialog shown during the
		// test.
		int alerts = ShadowDialog.getShownDialogs().size();
		((EditText) form.findViewById(R.id.name)).setText(name);
		((EditText) form.findViewById(R.id.email)).setText(email);
		((EditText) form.findViewById(R.id.company)).setText(company);
		form.findViewById(R.id.acceptBtn).performClick();
		// done once the form closes, or the "Sorry" alert follows the progress dialog
		Start.waitFor(() -> form.isFinishing() || ShadowDialog.getShownDialogs().size() > alerts + 1);
	}

	@Test
	public void acceptedLicenceIsStoredAndNotAskedAgain() throws Exception {
		Start app = Start.launch();
		AlertDialog prompt = accept(app);
		// The flag is stored as soon as the licence is accepted, before any choice is made on the
		// prompt.
		assertTrue(prefs(app).getBoolean("licenseAccepted", false));
		assertEquals(app.home().getString(R.string.ask_register), message(prompt));

		// A second launch in the same test reads the stored flag, so the licence is skipped and
		// the prompt comes first.
		Start again = Start.launch();
		AlertDialog shown = Start.latestAlert();
		assertEquals(again.home().getString(R.string.ask_register), message(shown));
		assertTrue(shown.isShowing());
		assertFalse(again.home().isFinishing());
	}

	@Test
	public void declinedLicenceClosesTheApp() throws Exception {
		Start app = Start.launch();
		click(Start.latestAlert(), DialogInterface.BUTTON_NEGATIVE);
		// Declining finishes the home activity and writes no key at all, not even false.
		assertTrue(app.home().isFinishing());
		assertFalse(prefs(app).contains("licenseAccepted"));
	}

	@Test
	public void registrationPromptOpensRegisterFormOrWaits() throws Exception {
		Start app = Start.launch();
		AlertDialog prompt = accept(app);
		click(prompt, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(prompt.isShowing());
		// The negative button starts no activity; it only dismisses the prompt.
		assertNull(shadowOf(app.home()).getNextStartedActivity());

		Start later = Start.launch();
		click(Start.latestAlert(), DialogInterface.BUTTON_POSITIVE);
		// The next launch asks again, and the positive button starts RegisterForm, which next
		// checks.
		Start.next(later.home(), RegisterForm.class);
	}

	@Test
	public void registrationWithTheServerIsStored() throws Exception {
		// The reader is kept so the test can read the server's output after its startup line.
		BufferedReader out = startServer();
		Start app = Start.launch();
		RegisterForm form = openRegisterForm(app);
		submit(form, "Ann Lee", "ann@example.org", "Example Teleport");
		assertTrue(form.isFinishing());
		assertTrue(prefs(app).getBoolean("hasRegistered", false));
		// The next output line must echo all three submitted fields.
		assertEquals("Registered: name=Ann Lee, email=ann@example.org, company=Example Teleport", out.readLine());
	}

	@Test
	public void refusedOrUnreachableRegistrationShowsSorryAndStoresNothing() throws Exception {
		startServer();
		Start app = Start.launch();
		RegisterForm form = openRegisterForm(app);
		// With the server up, blank name and company still end in Sorry, and the form stays open.
		submit(form, "", "ann@example.org", "");
		assertFalse(form.isFinishing());
		AlertDialog sorry = Start.latestAlert();
		assertEquals("Sorry", ((ShadowAlertDialog) Shadow.extract(sorry)).getTitle().toString());
		assertFalse(prefs(app).contains("hasRegistered"));

		click(sorry, DialogInterface.BUTTON_NEGATIVE);
		// The test waits for the process to exit, so the port no longer answers when the second
		// submit is made.
		server.destroy();
		server.waitFor();
		submit(form, "Ann Lee", "ann@example.org", "");
		assertFalse(form.isFinishing());
		// A new Sorry alert is required, so the first one, left in the shown list, cannot satisfy
		// the check.
		assertNotSame(sorry, Start.latestAlert());
		assertEquals("Sorry", ((ShadowAlertDialog) Shadow.extract(Start.latestAlert())).getTitle().toString());
		assertFalse(prefs(app).contains("hasRegistered"));
	}

	/** The stand-in of stubs/, on a free port of this machine; the app is pointed at it. */
	private BufferedReader startServer() throws Exception {
		int port;
		// Binding port 0 lets the system pick a free port; the socket is closed again so the child
		// process can bind that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// Runs the server's source file with the same JVM as the tests and passes the port; stderr
		// is merged, so startup errors appear in the lines that are read.
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/RegistrationServer.java", String.valueOf(port)).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		// Blocks until the server reports that it is listening, so no submit can arrive before it
		// is ready.
		assertTrue(out.readLine().startsWith("Registration server listening"));
		// These are set only once the server is up, and stopServer clears them again.
		System.setProperty("dvbscalc.register.host", "localhost");
		System.setProperty("dvbscalc.register.port", String.valueOf(port));
		return out;
	}
}
