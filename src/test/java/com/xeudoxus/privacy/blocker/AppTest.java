/*
 * Base class for the Robolectric tests. Before each test it starts StubServer, clears its recorded
 * requests, resets MainActivity's static fields, mounts external storage and installs the sample
 * apps. The helpers launch the activity and click through views and dialogs. After each click,
 * settle waits until MainActivity.worker is null, so assertions see finished background work.
 */
package com.xeudoxus.privacy.blocker;

import android.app.Dialog;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import stubs.Launcher;
import stubs.SampleApps;
import stubs.StubServer;
import unnamed.ApkProcessor;

/** Starts the app with the sample apps installed, the first-start dialogs and tutorials already seen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected File samples;

	@Before
	public void installSamples() throws Exception {
		StubServer.start();
		// Old request files would let request() match a send from an earlier test.
		for (File request : new File(StubServer.ROOT, "requests").listFiles()) request.delete();
		// These are static fields, which outlive a single test in the same JVM, so each test
		// starts idle, with no pending result and no selection.
		MainActivity.busy = false;
		MainActivity.pendingResult = 0;
		MainActivity.selectedPosition = -1;
		// A null apkPath means no fixed APK is left over from an earlier scan.
		ApkProcessor.apkPath = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		samples = new File(RuntimeEnvironment.getApplication().getCacheDir(), "samples");
		SampleApps.installAll(RuntimeEnvironment.getApplication(), samples);
		// A stored first_ver and three false first_N flags keep the first-start dialogs and
		// tutorials from opening. FirstStartTest removes or lowers first_ver to bring them back.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("first_ver", "1.0")
				.putBoolean("first_1", false).putBoolean("first_2", false).putBoolean("first_3", false).commit();
	}

	protected void launch() throws Exception {
		// setup runs create, start and resume, so the list is already queried when launch returns.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		Launcher.settle();
	}

	protected static void settle() throws Exception {
		// The do-while settles at least once and repeats while a worker is still set, so work
		// started by settled tasks is also waited for.
		do {
			Launcher.settle();
		} while (MainActivity.worker != null);
	}

	/** Clicks the row of the app with that name, as the list's click listener does. */
	protected void select(String name) throws Exception {
		// No row view is passed, only the position.
		activity.getListView().performItemClick(null, position(name), 0);
		settle();
	}

	/** Selects the app and presses Scan. */
	protected void scan(String name) throws Exception {
		select(name);
		MainActivity.getScanButton().performClick();
		settle();
	}

	/**
	 * Walks the shared cursor and leaves it on the match; a missing name fails the test with an
	 * AssertionError.
	 */
	protected int position(String name) {
		for (int i = 0; i < MainActivity.cursor.getCount(); i++) {
			MainActivity.cursor.moveToPosition(i);
			if (MainActivity.cursor.getString(MainActivity.cursor.getColumnIndex("name")).equals(name)) return i;
		}
		throw new AssertionError(name + " not in the list");
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static void click(Dialog dialog, int id) throws Exception {
		dialog.findViewById(id).performClick();
		settle();
	}

	protected static void clickItem(Dialog dialog, int position) throws Exception {
		ListView list = (ListView) dialog.findViewById(R.id.ListItems);
		// A fresh row view from the adapter is passed in, so a listener that reads the clicked
		// view gets a real one.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		settle();
	}

	/** Waits for the stand-in to hold a request with that text. */
	protected static String request(String text) throws Exception {
		// Up to 200 rounds; each round settles first and then scans every recorded request, and
		// the first one containing the text is returned.
		for (int i = 0; i < 200; i++) {
			settle();
			for (String request : StubServer.requests()) {
				if (request.contains(text)) return request;
			}
		}
		throw new AssertionError("no request with " + text);
	}

	protected String found(String name) {
		// Requeries first, so database changes made since the last refresh are visible.
		MainActivity.refreshCursor(activity);
		MainActivity.cursor.moveToPosition(position(name));
		return MainActivity.cursor.getString(MainActivity.cursor.getColumnIndex("found"));
	}

	protected String fixed(String name) {
		// Reads the cursor without requerying, so call it after found or refreshCursor when the
		// row may have changed.
		MainActivity.cursor.moveToPosition(position(name));
		return MainActivity.cursor.getString(MainActivity.cursor.getColumnIndex("fixed"));
	}
}
