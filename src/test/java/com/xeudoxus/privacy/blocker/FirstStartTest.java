/*
 * Robolectric tests of what surrounds the main list: the first-start and what's-new dialogs driven
 * by first_ver, the tutorial overlays chosen from dialog 2, the HD background download and the
 * companion-app uninstall offer. Also covered are the Help and Settings screens and how
 * DialogBuilder maps its buttons to which values. Most tests change part of AppTest's setup, such
 * as first_ver or the files StubServer serves, before calling launch.
 */
package com.xeudoxus.privacy.blocker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.SampleApps;
import stubs.StubServer;
import unnamed.DialogBuilder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** First-start dialogs, tutorial, Help and Settings, the companion app, the HD background and DialogBuilder. */
public class FirstStartTest extends AppTest {

	/**
	 * Reads the message view that DialogBuilder dialogs contain.
	 */
	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void firstStartShowsWelcomeOnEmptyListThenWhatsNew() throws Exception {
		// Removing first_ver makes the next launch count as a first start, so the welcome dialog
		// opens.
		android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
				.edit().remove("first_ver").putBoolean("auto", false).commit();
		launch();
		Dialog welcome = dialog();
		assertEquals(activity.getString(R.string.welcome), message(welcome));
		click(welcome, R.id.neutralButton);
		// Closing the welcome dialog stores the current version, so the dialog does not show
		// again, and then opens dialog 2.
		assertEquals("1.0", MainActivity.prefs.getString("first_ver", null));
		assertFalse(welcome.isShowing());
		assertEquals(Integer.valueOf(2), shadowOf(activity).getLastShownDialogId());
		// Menu item 1 refreshes the list.
		shadowOf(activity).clickMenuItem(1);
		settle();
		// An older stored version makes the recreated activity show what's new in a WebView; its
		// positive button stores 1.0 again.
		MainActivity.prefs.put("first_ver", "0.9");
		controller.recreate();
		activity = controller.get();
		settle();
		Dialog whatsNew = dialog();
		assertTrue(((LinearLayout) whatsNew.findViewById(R.id.content)).getChildAt(0) instanceof WebView);
		click(whatsNew, R.id.positiveButton);
		assertEquals("1.0", MainActivity.prefs.getString("first_ver", null));
		assertFalse(whatsNew.isShowing());
	}

	@Test
	public void guidedTourAndSlideModeOverlaysCloseOnARedBox() throws Exception {
		launch();
		activity.showDialog(2);
		clickItem(dialog(), 0);
		// A tour row is 62 dp minus 4 pixels, for example 120 pixels at density 2, and the B9 box
		// must span three rows.
		int rowHeight = (int) (62.0f * activity.getResources().getDisplayMetrics().density) - 4;
		assertEquals(rowHeight * 3, ((TextView) activity.findViewById(R.id.B9)).getMinHeight());
		// Clicking the box removes the whole Tutorial overlay.
		activity.findViewById(R.id.B9).performClick();
		assertNull(activity.findViewById(R.id.Tutorial));
		activity.showDialog(2);
		clickItem(dialog(), 1);
		assertEquals("Slide Mode", ((TextView) activity.findViewById(R.id.T_mode)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.T_arrows).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.T1).getVisibility());
		// T_fwd moves the slide overlay from T1 to T2.
		activity.findViewById(R.id.T_fwd).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.T1).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.T2).getVisibility());
		assertFalse(MainActivity.showTutorial(activity, 3));
		activity.findViewById(R.id.T2).performClick();
		assertNull(activity.findViewById(R.id.Tutorial));
		activity.showDialog(2);
		// Item 2 of dialog 2 starts Help and item 3 opens the report dialog 10.
		clickItem(dialog(), 2);
		assertEquals(Help.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.showDialog(2);
		clickItem(dialog(), 3);
		assertEquals(Integer.valueOf(10), shadowOf(activity).getLastShownDialogId());
	}

	@Test
	public void hdBackgroundIsDownloadedFromTheServer() throws Exception {
		// The file placed under StubServer.ROOT/files is what the download fetches, so the saved
		// bytes must equal it.
		File served = new File(StubServer.ROOT, "files/hd_bg.png");
		byte[] png = Files.readAllBytes(new File("src/main/res/drawable/s_a.png").toPath());
		Files.write(served.toPath(), png);
		launch();
		shadowOf(activity).clickMenuItem(5);
		// Confirming writes hd_bg.png to the files directory and sets hd_bg; after a recreate, the
		// main layout uses the file as a bitmap background.
		click(dialog(), R.id.positiveButton);
		assertArrayEquals(png, Files.readAllBytes(new File(activity.getFilesDir(), "hd_bg.png").toPath()));
		assertTrue(MainActivity.prefs.getBoolean("hd_bg", false));
		controller.recreate();
		activity = controller.get();
		assertTrue(activity.findViewById(R.id.main).getBackground() instanceof android.graphics.drawable.BitmapDrawable);
		// With the file gone the download has nothing to fetch, so it ends with "Failed!" in the
		// status view.
		served.delete();
		MainActivity.startDownload();
		settle();
		assertEquals("Failed!", MainActivity.statusView.getText().toString());
	}

	@Test
	public void companionAppIsOfferedForUninstall() throws Exception {
		// With this package installed, the launch opens the uninstall offer as its latest dialog.
		SampleApps.install(org.robolectric.RuntimeEnvironment.getApplication(), "com.example.privacy.inspector", "Inspector", "1", "#FF000000", null);
		launch();
		Dialog offer = dialog();
		assertEquals(activity.getString(R.string.inspector), message(offer));
		click(offer, R.id.positiveButton);
		Intent uninstall = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.privacy.inspector", uninstall.getDataString());
	}

	@Test
	public void helpAndSettingsScreensShowTheirContent() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		TextView text = (TextView) ((android.view.ViewGroup) shadowOf(help).getContentView()).getChildAt(0);
		// Help shows help_text in the first child of its content view, and Settings must declare
		// the sortby and internal preferences.
		assertEquals(help.getString(R.string.help_text), text.getText().toString());
		PreferenceActivity settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertNotNull(settings.findPreference("sortby"));
		assertNotNull(settings.findPreference("internal"));
	}

	@Test
	public void customViewNegativeAndNeutralButtonsReportWhich() throws Exception {
		launch();
		final List<Integer> which = new ArrayList<Integer>();
		// Records every which value in click order.
		DialogInterface.OnClickListener record = (dialog, n) -> which.add(n);
		LinearLayout buttons = new LinearLayout(activity);
		// Views with all five l_b ids are placed in the custom layout; each is found in the dialog
		// and clicked in order.
		int[] ids = { R.id.l_b1, R.id.l_b2, R.id.l_b3, R.id.l_b4, R.id.l_b5 };
		for (int id : ids) {
			Button button = new Button(activity);
			button.setId(id);
			buttons.addView(button);
		}
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setCustomView(buttons, record);
		builder.setNegativeButton("No", record);
		builder.setNeutralButton("Later", record);
		Dialog dialog = builder.create();
		for (int id : ids) dialog.findViewById(id).performClick();
		dialog.findViewById(R.id.negativeButton).performClick();
		dialog.findViewById(R.id.neutralButton).performClick();
		// l_b1 to l_b5 report 0 to 4, the negative button -2 and the neutral button -3, which are
		// DialogInterface's button constants.
		assertEquals(java.util.Arrays.asList(0, 1, 2, 3, 4, -2, -3), which);
	}
}
