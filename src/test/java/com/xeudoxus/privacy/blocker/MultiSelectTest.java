/*
 * Robolectric tests of multi-select mode. Menu item 2 enters it, taps toggle marks, the
 * scan-marked button scans each marked app in turn and stores its counts, Cancel stops the batch,
 * and the cancel-marked button leaves the mode. markWeatherAndSocial builds the state that both
 * tests start from.
 */
package com.xeudoxus.privacy.blocker;

import android.view.View;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Marking apps, scanning the marked ones in one batch, cancelling, leaving multi mode. */
public class MultiSelectTest extends AppTest {

	private void markWeatherAndSocial() throws Exception {
		launch();
		shadowOf(activity).clickMenuItem(2);
		settle();
		// Entering the mode gives one slot per listed app, all three samples here, and each slot
		// starts at -1.
		assertArrayEquals(new int[] { -1, -1, -1 }, MainActivity.getSelectedSet(activity));
		assertEquals(View.VISIBLE, MainActivity.getMainBottomB().getVisibility());
		assertEquals(View.GONE, MainActivity.getMainBottomC().getVisibility());
		assertEquals(View.VISIBLE, MainActivity.getScanDbButton().getVisibility());
		select("Weather Now");
		select("Quick Notes");
		select("Social Chat");
		// The second tap on Quick Notes is expected to leave two apps counted as marked, as the
		// count text checked next shows.
		select("Quick Notes");
		assertEquals("3 apps, 2 marked: Quick Notes", MainActivity.getMarkedCountView().getText().toString());
		assertEquals(-1, MainActivity.getSelectedSet(activity)[2]);
	}

	@Test
	public void scanMarkedStoresResultsForEachAndReportsTheSummary() throws Exception {
		markWeatherAndSocial();
		MainActivity.getScanMarkedButton().performClick();
		settle();
		// Counts are six comma-separated numbers, one per category. Quick Notes keeps "-1" because
		// it was not marked and so never scanned.
		assertEquals("2,0,1,0,1,0", found("Weather Now"));
		assertEquals("0,1,0,1,0,1", found("Social Chat"));
		assertEquals("-1", found("Quick Notes"));
		assertEquals("2 marked", MainActivity.getMarkedCountView().getText().toString());
		assertTrue(MainActivity.getScanMarkedButton().isEnabled());
		// Leaving the mode drops the selection set entirely, so it becomes null rather than all
		// -1, and the normal bottom bar and Scan button return.
		MainActivity.getCancelMarkedButton().performClick();
		assertNull(MainActivity.getSelectedSet(activity));
		assertEquals(View.VISIBLE, MainActivity.getMainBottomC().getVisibility());
		assertEquals(View.VISIBLE, MainActivity.getScanButton().getVisibility());
	}

	@Test
	public void cancelStopsTheBatchAndLeavesTheRestUnscanned() throws Exception {
		markWeatherAndSocial();
		MainActivity.getScanMarkedButton().performClick();
		// Cancel is clicked before settle lets the batch run, so neither app gets results and the
		// log names Weather Now, the first app in the batch.
		MainActivity.getCancelButton().performClick();
		settle();
		assertEquals("-1", found("Weather Now"));
		assertEquals("-1", found("Social Chat"));
		assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag(MainActivity.logTag).stream()
				.anyMatch(log -> log.msg.startsWith("Canceled! Weather Now")));
	}
}
