/*
 * Opens the per-app menu on a long press by handing MainActivity.showAppMenu the shared static
 * cursor and the pressed position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.xeudoxus.privacy.blocker.MainActivity;

// Context menus on apps list
public final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	private MainActivity activity;
	
	public ListItemLongClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onItemLongClick(final AdapterView parent, final View v, final int position, final long id) {
		activity.showAppMenu(MainActivity.cursor, position);
		// Returning true marks the long press as consumed, so no ordinary item click is delivered
		// after it.
		return true;
	}
}
