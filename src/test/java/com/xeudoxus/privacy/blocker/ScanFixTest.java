/*
 * Robolectric tests of scanning one app and of the fix flow: the category dialog, the backup and
 * signed patched APK, the storage prompt and the install intent. Found and fixed counts are six
 * comma-separated numbers, one per category. The tests also call ApkProcessor.processApk directly
 * to check what it returns: a non-null result after a good scan, FALSE for an APK without
 * classes.dex or a missing file, and null when ApkProcessor.cancel is set beforehand.
 */
package com.xeudoxus.privacy.blocker;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.apksig.ApkVerifier;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import stubs.SampleApps;
import unnamed.ApkProcessor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Scanning and fixing the selected app, and the rules of ApkProcessor they rest on. */
public class ScanFixTest extends AppTest {

	@Test
	public void scanCountsCallsPerCategoryAndWarnsOfHighRisk() throws Exception {
		launch();
		scan("Weather Now");
		assertEquals("2,0,1,0,1,0", found("Weather Now"));
		assertEquals("0,0,0,0,0,0", fixed("Weather Now"));
		// Weather Now has calls in three categories (2, 1 and 1), so the alert names 3 categories
		// and Fix is enabled. Quick Notes' all-zero result leaves Fix disabled.
		assertTrue(((TextView) activity.findViewById(R.id.alert_text)).getText().toString().contains("3 categories"));
		assertTrue(MainActivity.getFixButton().isEnabled());
		scan("Quick Notes");
		assertEquals("0,0,0,0,0,0", found("Quick Notes"));
		assertFalse(MainActivity.getFixButton().isEnabled());
	}

	private android.app.Dialog openFixDialog() {
		MainActivity.getFixButton().performClick();
		return dialog();
	}

	@Test
	public void fixWritesBackupAndSignedApkWithMarkedCallsRedirected() throws Exception {
		launch();
		scan("Social Chat");
		android.app.Dialog categories = openFixDialog();
		android.widget.ListView list = (android.widget.ListView) categories.findViewById(R.id.ListItems);
		// Social Chat's found counts 0,1,0,1,0,1 have three nonzero categories, and the dialog
		// lists only those three.
		assertEquals(3, list.getAdapter().getCount());
		// Rows 1 and 2 are the 4th and 6th categories. Marking them moves their counts from found
		// to fixed, so 0,1,0,1,0,1 becomes found 0,1,0,0,0,0 and fixed 0,0,0,1,0,1.
		clickItem(categories, 1);
		clickItem(categories, 2);
		click(categories, R.id.positiveButton);
		String original = MainActivity.getCurrentSource();
		// backupDir and apkPath are held as arrays and turned into strings here. The backup keeps
		// the original file's name.
		assertTrue(new File(MainActivity.sdcardDir + new String(ApkProcessor.backupDir) + new File(original).getName()).isFile());
		File fixedApk = new File(new String(ApkProcessor.apkPath));
		// apksig checks that the patched APK carries a valid signature and not just a rewritten
		// archive.
		assertTrue(new ApkVerifier.Builder(fixedApk).build().verify().isVerified());
		assertEquals("0,1,0,0,0,0", found("Social Chat"));
		assertEquals("0,0,0,1,0,1", fixed("Social Chat"));
		// Rescanning the patched APK must succeed and set the static counts to the same numbers
		// stored for the app, so the redirected calls are counted as fixed.
		assertNotNull(ApkProcessor.processApk(fixedApk.getPath(), false, null, null));
		assertEquals("0,1,0,0,0,0", MainActivity.foundCounts.toString());
		assertEquals("0,0,0,1,0,1", MainActivity.fixedCounts.toString());
		// Confirming the last dialog starts an ACTION_VIEW intent on the patched file, for
		// installing it.
		click(dialog(), R.id.positiveButton);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(fixedApk.getPath(), install.getData().getPath());
	}

	@Test
	public void categoryHelpOnLongPressAndConfirmingWithNothingMarkedDoesNothing() throws Exception {
		launch();
		scan("Weather Now");
		android.app.Dialog categories = openFixDialog();
		android.widget.ListView list = (android.widget.ListView) categories.findViewById(R.id.ListItems);
		// Weather Now's nonzero categories are at indexes 0, 2 and 4, so row 1 maps to index 2,
		// and its help text is sd[2].
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 0);
		assertEquals(activity.getResources().getStringArray(R.array.sd)[2], ((TextView) dialog().findViewById(R.id.message)).getText().toString());
		click(dialog(), R.id.positiveButton);
		// With no row marked, confirming keeps the dialog open and starts no worker.
		click(categories, R.id.positiveButton);
		assertTrue(categories.isShowing());
		assertNull(MainActivity.worker);
	}

	@Test
	public void fixWithoutStorageAsksForItThenRunsTheFix() throws Exception {
		launch();
		scan("Weather Now");
		// The storage state is re-read through initStorage after each change, so removing it makes
		// startFix show the missing_sdcard prompt.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
		MainActivity.initStorage();
		MainActivity.startFix(activity, true, new int[] { 1, 0, 0, 0, 0, 0 });
		settle();
		android.app.Dialog storage = dialog();
		assertEquals(activity.getString(R.string.missing_sdcard), ((TextView) storage.findViewById(R.id.message)).getText());
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		MainActivity.initStorage();
		// Once storage is mounted, the prompt's positive button runs the fix, which sets apkPath.
		click(storage, R.id.positiveButton);
		assertNotNull(ApkProcessor.apkPath);
		assertEquals("results are not stored", "2,0,1,0,1,0", found("Weather Now"));
	}

	@Test
	public void apkWithoutClassesDexIsOdexed() throws Exception {
		launch();
		// A null smali yields an APK without classes.dex, which processApk reports as odexed with
		// FALSE and an alert.
		File apk = SampleApps.build(samples, "com.example.odexed", "1", null);
		assertEquals(Boolean.FALSE, ApkProcessor.processApk(apk.getPath(), false, null, null));
		settle();
		assertEquals(View.VISIBLE, MainActivity.getAlertLayout().getVisibility());
		assertTrue(((TextView) activity.findViewById(R.id.alert_text)).getText().toString().contains("odexed"));
		assertEquals(Boolean.FALSE, ApkProcessor.processApk(new File(samples, "missing.apk").getPath(), false, null, null));
	}

	@Test
	public void cancelStopsTheScan() throws Exception {
		launch();
		select("Weather Now");
		// With the cancel flag already set, processApk returns null, and the Cancel button shows
		// app_canceling in the status line.
		ApkProcessor.cancel = true;
		assertNull(ApkProcessor.processApk(MainActivity.getCurrentSource(), false, null, null));
		MainActivity.getCancelButton().performClick();
		settle();
		assertEquals(activity.getString(R.string.app_canceling), MainActivity.statusView.getText().toString());
	}
}
