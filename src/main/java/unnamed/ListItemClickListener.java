/*
 * Forwards a tap on a list item to MainActivity.selectItem, passing the activity given at
 * construction, the shared static cursor, and the tapped position, view and row id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.xeudoxus.privacy.blocker.MainActivity;

/** Handles app list item clicks */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {
	
	private MainActivity activity;
	
	public ListItemClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(final AdapterView parent, final View v, final int position, final long id) {
		// Reads MainActivity.cursor at click time, so the row at this position is looked up in
		// whichever cursor is current then.
		MainActivity.selectItem(activity, MainActivity.cursor, position, v, id);
	}
}
