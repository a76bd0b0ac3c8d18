/*
 * Scrolls the given list up by a third of its height over 600 ms. When the list's last visible
 * position equals the activity's row count minus one (19 for 20 rows), it first moves the list up
 * by one pixel; the row count comes from the activity, not from the list.
 */
package unnamed;

import android.widget.ListView;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class ScrollViewUpTask implements Runnable {
	
	public ScrollViewUpTask(MainActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}
	
	private MainActivity activity;
	private final ListView listView;

	@Override
	public final void run() {
		int lastRow = MainActivity.getRowCount(activity) - 1;
		if (lastRow == this.listView.getLastVisiblePosition())
			this.listView.scrollBy(0, -1);
		this.listView.smoothScrollBy(-(this.listView.getHeight() / 3), 600);
		
	}
}
