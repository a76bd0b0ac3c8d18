/*
 * Robolectric tests of single selection in MainActivity's list and grid. A tap fills the bottom
 * bar and pads the list's bottom by the bar's height, Fix is enabled only once the app's stored
 * found counts are nonzero, tutorial T2 shows on a first selection, a long press opens dialog 1,
 * and the selected position survives recreate. Tests that need a long list insert 40 extra rows
 * straight into appDb and refresh the cursor.
 */
package com.xeudoxus.privacy.blocker;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Selecting an app, its bottom bar and menu, keeping the position, the scroll buttons. */
public class SelectTest extends AppTest {

	@Test
	public void selectionFillsTheBottomBarAndEnablesButtonsByRowState() throws Exception {
		launch();
		// Before any selection the current row is -1.
		assertEquals(-1, MainActivity.getCurrentAppRow(activity));
		select("Weather Now");
		assertEquals(View.VISIBLE, MainActivity.getBottomBar().getVisibility());
		assertEquals("Weather Now", ((TextView) activity.findViewById(R.id.app_name)).getText().toString());
		assertEquals("1.2", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());
		assertTrue(MainActivity.getDateView().getText().length() > 0);
		// The list's bottom padding must equal the bar's height, so the last rows can scroll clear
		// of the bar.
		assertEquals(MainActivity.getBottomBarHeight(activity), activity.getListView().getPaddingBottom());
		assertEquals("com.example.weather", MainActivity.getAppPackage(activity));
		// The source is the sample APK that SampleApps.build names pkg-1.apk.
		assertTrue(MainActivity.getCurrentSource().endsWith("com.example.weather-1.apk"));
		assertFalse(MainActivity.getFixButton().isEnabled());
		assertTrue(MainActivity.getDetailsButton().isEnabled());
		// Found counts are written straight into the database. Selecting the app again re-reads
		// its row, so the row becomes 3 and Fix turns on.
		MainActivity.appDb.updateStatus(MainActivity.currentId, "2,0,1,0,1,0", "-1");
		select("Weather Now");
		assertEquals(3, MainActivity.getCurrentAppRow(activity));
		assertTrue(MainActivity.getFixButton().isEnabled());
		select("Quick Notes");
		assertEquals("Quick Notes", ((TextView) activity.findViewById(R.id.app_name)).getText().toString());
		assertFalse(MainActivity.getFixButton().isEnabled());
	}

	@Test
	public void firstSelectionShowsTutorialTwoOnce() throws Exception {
		launch();
		// Forcing first_2 to true makes the tutorial show. It is then stored as false, so it shows
		// only once.
		MainActivity.prefs.put("first_2", true);
		select("Weather Now");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.T2).getVisibility());
		assertFalse(MainActivity.prefs.get("first_2", true));
	}

	@Test
	public void longPressOpensTheAppMenu() throws Exception {
		launch();
		ListView list = activity.getListView();
		// The view is passed as null because only the position matters. Dialog 1 is the app menu,
		// titled with the app's name.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position("Social Chat"), 0);
		settle();
		assertEquals(Integer.valueOf(1), shadowOf(activity).getLastShownDialogId());
		assertEquals("Social Chat", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void rememberedPositionIsSelectedAgainAfterRecreate() throws Exception {
		launch();
		select("Weather Now");
		controller.recreate();
		activity = controller.get();
		settle();
		// After recreate the saved static position is reset to -1 once it has been applied, and
		// Weather Now's row, at position 2, is selected again.
		assertEquals(-1, MainActivity.selectedPosition);
		assertEquals(2, activity.getListView().getSelectedItemPosition());
	}

	@Test
	public void gridSelectsTheRememberedPositionAgainAfterRotation() throws Exception {
		// list set to false switches to the grid. It is committed before launch so that creating
		// the activity reads it.
		android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
				.putBoolean("list", false).commit();
		launch();
		// The extra rows use "-1" for both counts, so they count as unscanned.
		for (int i = 0; i < 40; i++) MainActivity.appDb.insertApp("Zapp " + i, "z" + i, null, "1", "-1", "-1", 0);
		MainActivity.refreshCursor(activity);
		settle();
		// Position 30 is far enough down that restoring it after rotation must scroll the grid,
		// hence the check on the first visible position.
		MainActivity.getGridView().performItemClick(null, 30, 0);
		settle();
		controller.recreate();
		activity = controller.get();
		settle();
		assertEquals(30, MainActivity.getGridView().getSelectedItemPosition());
		assertTrue(MainActivity.getGridView().getFirstVisiblePosition() > 0);
	}

	@Test
	public void scrollButtonsMoveALongList() throws Exception {
		launch();
		for (int i = 0; i < 40; i++) MainActivity.appDb.insertApp("Zapp " + i, "z" + i, null, "1", "-1", "-1", 0);
		MainActivity.refreshCursor(activity);
		// The activity is made visible so the list is laid out and can actually scroll.
		controller.visible();
		settle();
		activity.findViewById(R.id.scroll_down).performClick();
		settle();
		assertTrue(activity.getListView().getFirstVisiblePosition() > 0);
	}
}
