/*
 * Binds each row of the app cursor to its views for a SimpleCursorAdapter. The icon column becomes
 * a rendered bitmap, the system flag shows or hides a badge, and the name, found and fixed columns
 * become text in the app typeface. Column indices are looked up by name on every call. The method
 * returns true for those five columns and false for any other, so the adapter applies its default
 * binding to the rest.
 */
package unnamed;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.xeudoxus.privacy.blocker.MainActivity;

/**
 * All display rules live in setViewValue; the activity reference is only passed on to
 * MainActivity's static helpers for multi-select and selection state.
 */
public final class AppListViewBinder implements SimpleCursorAdapter.ViewBinder {
	
	private MainActivity activity;
	
	public AppListViewBinder(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean setViewValue(final View view, final Cursor cursor, final int columnIndex) {
		boolean bound = false;
		final int id_idx = cursor.getColumnIndex("_id");
		final int icon_idx = cursor.getColumnIndex("icon");
		final int system_idx = cursor.getColumnIndex("system");
		final int found_idx = cursor.getColumnIndex("found");
		final int fixed_idx = cursor.getColumnIndex("fixed");
		final int name_idx = cursor.getColumnIndex("name");
		if (columnIndex == icon_idx) {
			// Applying the icon using ImageView
			final ImageView iv = (ImageView) view;
			
			final byte[] iconBytes = cursor.getBlob(icon_idx);
			
			final int app_id = cursor.getInt(id_idx);
			int highlight_id;
			
			// Picks the highlight id given to IconRenderer. In multi-select mode every icon passes
			// its own id. Otherwise an icon passes its own id only when that id is in the selected
			// set, and -1 in every other case, including when there is no selected set. For
			// example, with the set {4, 9}, app 9 passes 9 and app 5 passes -1.
			if (MainActivity.isMultiSelect(activity)) {
				highlight_id = app_id;
			} else {
				if (MainActivity.getSelectedSet(activity) != null) {
					final int[] idList = MainActivity.getSelectedSet(activity);
					boolean found = false;
					for (final int idEntry : idList) {
						if (idEntry == app_id) {
							found = true;
							break;
						}
					}
					if (found) {
						highlight_id = app_id;
					} else {
						highlight_id = -1;
					}
				} else {
					highlight_id = -1;
				}
			}
			// The last argument is true when sumIndices of the found string is -1, the same test
			// the found column uses to show "--".
			final Bitmap iconBmp = IconRenderer.render(MainActivity.resources, iconBytes, highlight_id, app_id, (MainActivity.sumIndices(cursor.getString(found_idx)) == -1));
			iv.setImageBitmap(iconBmp);
			bound = true;
		} else if (columnIndex == system_idx) {
			final ImageView iv = (ImageView) view;
			if (cursor.getInt(system_idx) != 0) {
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.GONE);
			}
			bound = true;
		} else if (columnIndex == name_idx) {
			final TextView rv = (TextView) view;
			rv.setTypeface(MainActivity.appTypeface);
			rv.setText(cursor.getString(name_idx));
			bound = true;
		} else if (columnIndex == found_idx) {
			final TextView found = (TextView) view;
			found.setTypeface(MainActivity.appTypeface);
			// count the hits; red when a high-risk item is among them
			final String rawFound = cursor.getString(found_idx);
			// A sumIndices of -1 shows a white "--". Otherwise the number shown counts the parsed
			// entries that are not 0; for example, entries 0,2,0,1 show 2.
			if (MainActivity.sumIndices(rawFound) != -1) {
				int num = 0;
				final int[] findHits = MainActivity.parseIndices(rawFound);
				for (final int item : findHits) {
					if (item != 0) num++;
				}
				if (MainActivity.hasHighRiskItem(rawFound)) {
					found.setTextColor(Color.RED);
				} else {
					found.setTextColor(Color.GREEN);
				}
				found.setText(String.valueOf(num));
			} else {
				found.setTextColor(Color.WHITE);
				found.setText("--");
			}
			bound = true;
		} else if (columnIndex == fixed_idx) {
			final TextView fixed = (TextView) view;
			fixed.setTypeface(MainActivity.appTypeface);
			final String rawFixed = cursor.getString(fixed_idx);
			final String rawFound = cursor.getString(found_idx);
			// diffIndices compares found against fixed. A first entry of -1 shows "--". Otherwise
			// the number counts the entries that are neither 0 nor -1; for example, 3,0,-1,5 shows
			// 2.
			final int[] intDiffs = MainActivity.diffIndices(rawFound, rawFixed);
			if (intDiffs[0] != -1) {
				int num = 0;
				for (final int diff : intDiffs) {
					if ((diff != 0) && (diff != -1)) num++;
				}
				fixed.setText(String.valueOf(num));
			} else {
				fixed.setText("--");
			}
			bound = true;
		}
		return bound;
	}
}
