/*
 * Robolectric tests of the Details activity, opened for a scanned Weather Now. They read the found
 * and fixed lists, switch pages with buttons and with synthetic flings, share through the popup
 * entries and check StubServer's recorded requests. One test picks a contact address through a
 * registered ContentProvider. openDetailsOfScannedWeather must run first: it builds Details
 * directly, because Robolectric only records the intent the main screen starts.
 */
package com.xeudoxus.privacy.blocker;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Details screen and sharing from it. */
public class DetailsTest extends AppTest {
	private Details details;

	/** Contacts: contact 1 has two e-mail addresses. */
	public static class Contacts extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.getPath().startsWith("/contacts")) {
				cursor.addRow(new Object[] { "1", "Ann" });
			} else if ("1".equals(args[0])) {
				cursor.addRow(new Object[] { "ann@home.example" });
				cursor.addRow(new Object[] { "ann@work.example" });
			}
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private void openDetailsOfScannedWeather() throws Exception {
		launch();
		scan("Weather Now");
		MainActivity.getDetailsButton().performClick();
		assertEquals(Details.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		details = Robolectric.buildActivity(Details.class).setup().get();
		// Polls up to 100 rounds until the share text is stored, which marks the details as
		// loaded; the extra settle lets any remaining work finish.
		for (int i = 0; i < 100 && Details.getSessionPreferences().getString("share", null) == null; i++) settle();
		settle();
	}

	private List<String> lines(int list) {
		ListView view = (ListView) details.findViewById(list);
		List<String> lines = new java.util.ArrayList<String>();
		// Each adapter item's toString is what the assertions compare.
		for (int i = 0; i < view.getAdapter().getCount(); i++) lines.add(view.getAdapter().getItem(i).toString());
		return lines;
	}

	private void share(int entry) throws Exception {
		details.findViewById(R.id.share_button).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView entries = (ListView) popup.getContentView();
		// The entry view itself is clicked, as a tap on that popup row would be.
		entries.getAdapter().getView(entry, null, entries).performClick();
		settle();
	}


	/**
	 * Feeds down, move and up events 10 ms apart at y 100 straight to the list's touch listener.
	 * Going from 600 to 50 gives a negative X velocity, which is a left fling.
	 */
	private void fling(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		View list = details.findViewById(R.id.found_list);
		View.OnTouchListener touch = shadowOf(list).getOnTouchListener();
		touch.onTouch(list, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		touch.onTouch(list, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		touch.onTouch(list, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void detailsListFoundAndFixedCategoriesSwitchedByButtonsAndFlings() throws Exception {
		openDetailsOfScannedWeather();
		// Only categories with counts are listed, each as "name: count".
		assertEquals(java.util.Arrays.asList("Device ID: 2", "Location: 1", "Installed apps: 1"), lines(R.id.found_list));
		Details.getFixButton(details).performClick();
		assertEquals(1, Details.getFlipper(details).getDisplayedChild());
		assertEquals(java.util.Arrays.asList(details.getString(R.string.never_fixed)), lines(R.id.fixed_list));
		Details.getFoundButton(details).performClick();
		assertEquals(0, Details.getFlipper(details).getDisplayedChild());
		// A left fling shows the fixed page (child 1) and leaves found mode; a right fling brings
		// back the found page (child 0).
		fling(600, 50);
		assertFalse(Details.isFoundMode(details));
		assertEquals(1, Details.getFlipper(details).getDisplayedChild());
		fling(50, 600);
		assertTrue(Details.isFoundMode(details));
		assertEquals(0, Details.getFlipper(details).getDisplayedChild());
	}

	@Test
	public void emailTweetAndPostDeliverTheShareText() throws Exception {
		openDetailsOfScannedWeather();
		String shareText = Details.getSessionPreferences().getString("share", null);
		// The share text gives the app name, then the found categories with their counts, then the
		// fixed categories, here none.
		assertEquals("Weather Now - found: Device ID (2), Location (1), Installed apps (1); fixed: none", shareText);
		share(0);
		Dialog form = dialog();
		((EditText) form.findViewById(R.id.email_to)).setText("nobody");
		click(form, R.id.positiveButton);
		assertTrue(form.isShowing());
		assertEquals("Please enter an email address!", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.email_to)).setText("friend@example.com");
		((EditText) form.findViewById(R.id.email_name)).setText("Bob");
		click(form, R.id.positiveButton);
		assertTrue(request("to=friend@example.com").contains("body=" + shareText));
		// The sender name is kept in the session preferences.
		assertEquals("Bob", Details.getSessionPreferences().getString("email_name", null));
		share(1);
		click(dialog(), R.id.positiveButton);
		// Each share entry posts to its own host and path, with the share text as the first form
		// field.
		assertTrue(request("status=").startsWith("POST www.twitter.com /statuses/update\nstatus=" + shareText));
		share(2);
		assertTrue(request("message=").startsWith("POST www.facebook.com /me/feed\nmessage=" + shareText));
		// The confirmation toast appears only after the post completes, so it is polled for up to
		// 20 rounds.
		for (int i = 0; i < 20 && !"Posted!".equals(ShadowToast.getTextOfLatestToast()); i++) settle();
		assertEquals("Posted!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactWithTwoAddressesOffersAChoice() throws Exception {
		// Registers Contacts under the com.android.contacts authority, so the activity's contact
		// queries reach it.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		openDetailsOfScannedWeather();
		details.showDialog(2);
		dialog().findViewById(R.id.email_contacts).performClick();
		Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returning contact 1, which has two addresses, brings up a choice dialog instead of
		// filling the field directly.
		shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/1")));
		Dialog choice = dialog();
		assertEquals(2, ((ListView) choice.findViewById(R.id.ListItems)).getAdapter().getCount());
		// Picking index 1 puts the second address into the e-mail form's address field.
		clickItem(choice, 1);
		assertEquals("ann@work.example", ((TextView) dialog().findViewById(R.id.email_to)).getText().toString());
	}

	@Test
	public void reportDialogClosesDetailsAndSendsTheLog() throws Exception {
		openDetailsOfScannedWeather();
		// With the device log file removed, the sent log must still start with the dashes that the
		// log= check looks for.
		new java.io.File(System.getenv("DEVICE_LOG")).delete();
		details.findViewById(R.id.report_button).performClick();
		click(dialog(), R.id.positiveButton);
		// Confirming the report closes Details, and the log must still reach /logcat afterwards.
		assertTrue(details.isFinishing());
		assertTrue(request("POST www.reports.example /logcat").contains("log=----"));
	}
}
