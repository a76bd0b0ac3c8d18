/*
 * Robolectric tests of the main list. They read the cursor that MainActivity shares statically:
 * after launch, after a refresh, after the sort, system and search settings change, and after the
 * database is edited directly through appDb. The storage test flips the external storage state and
 * the internal preference around a broadcast and a resume. The last test hands a hand-built Parcel
 * to LicenseResultListenerStub.transact and checks the decoded callback.
 */
package com.xeudoxus.privacy.blocker;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.SampleApps;
import unnamed.LicenseResultListenerStub;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start, refresh, browsing, storage, and the licence listener stub. */
public class MainScreenTest extends AppTest {

	/**
	 * Leaves the shared cursor after the last row, so callers must move it before reading a row.
	 */
	private static List<String> names() {
		List<String> names = new ArrayList<String>();
		for (MainActivity.cursor.moveToFirst(); !MainActivity.cursor.isAfterLast(); MainActivity.cursor.moveToNext()) {
			names.add(MainActivity.cursor.getString(MainActivity.cursor.getColumnIndex("name")));
		}
		return names;
	}

	@Test
	public void startShowsTheInstalledAppsInTheList() throws Exception {
		launch();
		// By default, names are sorted in ascending order.
		assertEquals(asList("Quick Notes", "Social Chat", "Weather Now"), names());
		assertEquals(View.GONE, MainActivity.getNoAppsLayout().getVisibility());
		assertEquals(View.GONE, MainActivity.getBottomBar().getVisibility());
		assertEquals(activity.getString(R.string.select_s_app), MainActivity.statusView.getText().toString());
		View row = activity.getListView().getAdapter().getView(position("Weather Now"), null, activity.getListView());
		assertEquals("Weather Now", ((TextView) row.findViewById(R.id.row_name)).getText().toString());
		// An unscanned row shows "--" in place of found counts.
		assertEquals("--", ((TextView) row.findViewById(R.id.row_found)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.row_system).getVisibility());
	}

	@Test
	public void gridModeShowsTheRowsInTheGrid() throws Exception {
		// Setting list to false before launch makes the main view show the grid instead of the
		// list.
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("list", false).commit();
		launch();
		assertEquals(View.VISIBLE, MainActivity.getGridView().getVisibility());
		assertEquals(View.GONE, activity.getListView().getVisibility());
		assertEquals(3, MainActivity.getGridView().getAdapter().getCount());
	}

	@Test
	public void refreshAddsUpdatesAndRemovesRows() throws Exception {
		launch();
		// Right after launch the cursor is on the first row, Quick Notes, which is then marked
		// scanned and uninstalled, so the refresh must drop a row that has a status.
		MainActivity.appDb.updateStatus(MainActivity.cursor.getLong(0), "1,0,0,0,0,0", "-1");
		shadowOf(activity.getPackageManager()).deletePackage("com.example.notes");
		// A newer Weather Now version must update its version column and reset found to -1 on
		// refresh.
		SampleApps.install(activity, "com.example.weather", "Weather Now", "1.3", "#FF1E88E5", null);
		SampleApps.install(activity, "com.example.maps", "City Maps", "1.0", "#FF8E24AA", null);
		shadowOf(activity).clickMenuItem(1);
		settle();
		assertEquals(asList("City Maps", "Social Chat", "Weather Now"), names());
		MainActivity.cursor.moveToPosition(position("Weather Now"));
		assertEquals("1.3", MainActivity.cursor.getString(MainActivity.cursor.getColumnIndex("version")));
		assertEquals("-1", found("Weather Now"));
	}

	@Test
	public void deleteByPackageNameRemovesOnlyThatPackageAfterClose() throws Exception {
		launch();
		MainActivity.appDb.insertApp("Note", "com.example.note", null, "1", "-1", "-1", 0);
		MainActivity.appDb.close();
		// The call must return true even though appDb was closed just before it.
		assertTrue(MainActivity.appDb.deleteByPackageName("com.example.note"));
		MainActivity.refreshCursor(activity);
		assertEquals(asList("Quick Notes", "Social Chat", "Weather Now"), names());
	}

	@Test
	public void sortSystemAndSearchChangeTheRowsShown() throws Exception {
		launch();
		// The last argument marks a system app, which stays hidden until system is true.
		MainActivity.appDb.insertApp("Phone Services", "com.example.phone", null, "1", "-1", "-1", 1);
		MainActivity.refreshCursor(activity);
		assertEquals(asList("Quick Notes", "Social Chat", "Weather Now"), names());
		MainActivity.prefs.put("system", true);
		// order true sorts the names in descending order.
		MainActivity.prefs.put("order", true);
		MainActivity.refreshCursor(activity);
		assertEquals(asList("Weather Now", "Social Chat", "Quick Notes", "Phone Services"), names());
		MainActivity.prefs.put("system", false);
		((EditText) activity.findViewById(R.id.search_text)).setText("e");
		MainActivity.getSearchButton().performClick();
		assertEquals(asList("Weather Now", "Quick Notes", "Phone Services"), names());
		assertEquals("3 apps match \"e\"", MainActivity.getSearchResultsText());
		assertEquals(View.VISIBLE, MainActivity.getClearButton().getVisibility());
		MainActivity.getClearButton().performClick();
		// Clearing drops the query and the results text, leaving the three non-system rows.
		MainActivity.prefs.put("order", false);
		assertNull(MainActivity.getSearchQuery());
		assertNull(MainActivity.getSearchResultsText());
		assertEquals(3, MainActivity.getRowCount(activity));
	}

	@Test
	public void storageFollowsMediaBroadcastsAndThePreference() throws Exception {
		launch();
		// Because setup mounts external storage, AppBackups is created under the sdcard directory.
		assertTrue(MainActivity.sdcardWritable);
		assertTrue(new File(MainActivity.sdcardDir + "/AppBackups/").isDirectory());
		// The storage state is changed before the broadcast, so the receiver reads it as removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
		settle();
		assertFalse(MainActivity.sdcardMounted);
		// internal set to true before resume moves sdcardDir to the files directory. Resetting the
		// preference after the resume does not move it back, as the next assertion shows.
		MainActivity.prefs.put("internal", true);
		controller.pause().resume();
		MainActivity.prefs.put("internal", false);
		assertEquals(activity.getFilesDir().getPath(), MainActivity.sdcardDir);
		assertTrue(new File(activity.getFilesDir(), "AppBackups").isDirectory());
	}

	@Test
	public void licenseStubDecodesATransaction() throws Exception {
		final Object[] received = new Object[3];
		LicenseResultListenerStub stub = new LicenseResultListenerStub() {
			@Override
			public void onLicenseResult(int code, String data, String signature) {
				received[0] = code;
				received[1] = data;
				received[2] = signature;
			}
		};
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		// After the interface token come the int and the two strings, in the order onLicenseResult
		// takes them.
		data.writeInterfaceToken("com.android.vending.licensing.ILicenseResultListener");
		data.writeInt(256);
		data.writeString("signed data");
		data.writeString("signature");
		// Rewinds the parcel so transact reads from the start.
		data.setDataPosition(0);
		assertTrue(stub.transact(1, data, reply, 0));
		assertArrayEquals(new Object[] { 256, "signed data", "signature" }, received);
		// The same data is passed again, but with this code the stub answers by writing its
		// descriptor into the reply.
		assertTrue(stub.transact(1598968902, data, reply, 0));
		reply.setDataPosition(0);
		assertEquals("com.android.vending.licensing.ILicenseResultListener", reply.readString());
	}
}
