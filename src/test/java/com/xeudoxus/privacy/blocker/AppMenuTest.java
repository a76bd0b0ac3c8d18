/*
 * Robolectric tests that drive the per-app menu dialog through the AppTest helpers. Each test
 * launches the activity, opens the menu for a named row and clicks an item. It then checks the
 * started intents, the database columns or the requests StubServer recorded. Results of started
 * activities are fed back through ShadowActivity, so a chain such as uninstall, then install, can
 * be followed one step at a time. Network checks go through request(), which keeps settling until
 * the server holds the expected text.
 */
package com.xeudoxus.privacy.blocker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubs.SampleApps;
import stubs.StubServer;
import unnamed.ApkProcessor;
import unnamed.LogcatCollector;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app menu (dialog 1), failure reports and logs sent to the report server. */
public class AppMenuTest extends AppTest {

	/**
	 * The row index comes from the shared cursor. After settling, the latest dialog is the menu
	 * that was just shown.
	 */
	private Dialog openMenu(String name) throws Exception {
		activity.showAppMenu(MainActivity.cursor, position(name));
		settle();
		return dialog();
	}


	@Test
	public void menuItemsReachTheirResults() throws Exception {
		launch();
		ShadowActivity shadow = shadowOf(activity);
		// Item 0 starts the app itself through a MAIN intent with the LAUNCHER category; item 1
		// starts the uninstaller for a result with a package: URI.
		clickItem(openMenu("Weather Now"), 0);
		Intent launch = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
		assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
		clickItem(openMenu("Weather Now"), 1);
		ShadowActivity.IntentForResult uninstall = shadow.getNextStartedActivityForResult();
		assertEquals(MainActivity.REQUEST_UNINSTALL, uninstall.requestCode);
		assertEquals("package:com.example.weather", uninstall.intent.getDataString());
		// Item 2 on Quick Notes removes its row, so the three sample rows become two.
		clickItem(openMenu("Quick Notes"), 2);
		assertEquals(2, MainActivity.getRowCount(activity));
		// A file named package-1.apk in AppBackups makes item 3 revert the app. It first
		// uninstalls for REQUEST_LONG_UNINSTALL, and only after that result is RESULT_OK does it
		// start installing this exact file with REQUEST_REVERT.
		File backup = new File(MainActivity.sdcardDir + "/AppBackups/com.example.social-1.apk");
		Files.write(backup.toPath(), new byte[] { 1 });
		clickItem(openMenu("Social Chat"), 3);
		ShadowActivity.IntentForResult revert = shadow.getNextStartedActivityForResult();
		assertEquals(MainActivity.REQUEST_LONG_UNINSTALL, revert.requestCode);
		shadow.receiveResult(revert.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult install = shadow.getNextStartedActivityForResult();
		assertEquals(MainActivity.REQUEST_REVERT, install.requestCode);
		assertEquals(backup.getPath(), install.intent.getData().getPath());
	}

	/** Comes back from the installer or uninstaller with RESULT_OK, through the lifecycle of a return. */
	private void returnFromStarted() throws Exception {
		// The next for-result intent is the one the previous click started, so this must run right
		// after that click.
		ShadowActivity shadow = shadowOf(activity);
		Intent started = shadow.getNextStartedActivityForResult().intent;
		// Pausing, stopping and restarting before delivering the result follows the order on a
		// device, where onActivityResult arrives before onResume.
		controller.pause().stop().restart();
		shadow.receiveResult(started, Activity.RESULT_OK, null);
		controller.resume();
		settle();
	}

	@Test
	public void uninstallOriginalThenInstallFixedRescansTheAppsNewRow() throws Exception {
		launch();
		// After scanning, the fix dialog's category 2 is chosen and confirmed. That leads to a
		// dialog whose neutral button uninstalls the original and whose positive button installs
		// the fixed APK.
		scan("Social Chat");
		MainActivity.getFixButton().performClick();
		Dialog categories = dialog();
		clickItem(categories, 2);
		click(categories, R.id.positiveButton);
		Dialog done = dialog();
		click(done, R.id.neutralButton);
		// The package is removed by hand before returning, as the uninstaller would have done.
		shadowOf(activity.getPackageManager()).removePackage("com.example.social");
		returnFromStarted();
		assertEquals("no other app selected", View.GONE, MainActivity.getBottomBar().getVisibility());
		click(done, R.id.positiveButton);
		// The fixed APK at ApkProcessor.apkPath is installed under the same package name before
		// returning, as the installer would have done.
		SampleApps.install(activity, "com.example.social", "Social Chat", "3.1", "#FF43A047", new File(new String(ApkProcessor.apkPath)));
		returnFromStarted();
		assertEquals("Social Chat", ((TextView) activity.findViewById(R.id.app_name)).getText().toString());
		// found and fixed each hold six comma-separated values; the returned app's row must carry
		// these after the rescan.
		assertEquals("0,1,0,1,0,0", found("Social Chat"));
		assertEquals("0,0,0,0,0,1", fixed("Social Chat"));
	}

	@Test
	public void problemReportFromThePopupReachesTheReportServer() throws Exception {
		launch();
		// Item 4 shows a popup with four problem entries. Clicking one posts package, label, dir
		// and problem to /app and closes the popup.
		clickItem(openMenu("Social Chat"), 4);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView entries = (ListView) popup.getContentView();
		assertEquals(4, entries.getAdapter().getCount());
		View first = entries.getAdapter().getView(0, null, entries);
		assertEquals("App would not scan", ((TextView) first.findViewById(R.id.entry_label)).getText().toString());
		first.performClick();
		String report = request("problem=App would not scan");
		// As these assertions read them, recorded requests begin with the method, the host and the
		// path, followed by the form body.
		assertTrue(report.startsWith("POST www.reports.example /app"));
		assertTrue(report.contains("package=com.example.social&label=Social Chat"));
		assertFalse(popup.isShowing());
	}

	@Test
	public void typedReportIsSentWithTheLogOfTheStoredProcesses() throws Exception {
		launch();
		// The device log file holds two lines from pid 4242 and one from pid 77, so the filtering
		// can be checked.
		Files.write(new File(System.getenv("DEVICE_LOG")).toPath(), ("I/Weather( 4242): reading location\n"
				+ "D/dalvikvm( 4242): GC_FOR_MALLOC freed 12K\nI/Other( 77): unrelated\n").getBytes());
		// Storing 4242 as pid1 picks the process whose lines are sent. The location line is kept,
		// the dalvikvm GC line is left out although it has the same pid, and the pid 77 line is
		// dropped.
		MainActivity.prefs.put("pid1", "4242");
		// Dialog 10 is the typed report; its first content child is the text field whose text goes
		// into the post.
		activity.showDialog(10);
		Dialog report = dialog();
		((EditText) ((android.view.ViewGroup) report.findViewById(R.id.content)).getChildAt(0)).setText("it crashes");
		click(report, R.id.positiveButton);
		String sent = request("it crashes");
		assertTrue(sent.startsWith("POST www.reports.example /logcat"));
		assertTrue(sent.contains("reading location"));
		assertFalse(sent.contains("GC_FOR_MALLOC"));
		assertFalse(sent.contains("unrelated"));
		StringBuilder log = LogcatCollector.collectLogcat();
		// Collecting again must contain 4242 exactly once. Splitting with limit -1 gives one more
		// piece than there are matches, so 2 pieces means 1 match.
		assertEquals(1, log.toString().split("4242", -1).length - 1);
	}

	@Test
	public void unreachableServerGivesTheConnectionMessage() throws Exception {
		launch();
		select("Social Chat");
		// Pointing the proxy port at 1 makes every connection fail. The finally block restores
		// StubServer.PORT so that later tests still reach the recorder.
		System.setProperty("http.proxyPort", "1");
		try {
			MainActivity.startSendWith(activity, "App failed on install");
			TextView alert = (TextView) activity.findViewById(R.id.alert_text);
			// Waits up to 100 settle rounds for the alert text, because it is set only after the
			// failed send returns.
			for (int i = 0; i < 100 && alert.getText().length() == 0; i++) settle();
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(StubServer.PORT));
		}
		assertEquals(activity.getString(R.string.connection), ((TextView) activity.findViewById(R.id.alert_text)).getText().toString());
	}
}
