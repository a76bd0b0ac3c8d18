/*
 * Scrolls the grid up by a third of its height over 600 ms. When the last visible position equals
 * the activity's row count minus one (19 for 20 rows), it first moves the grid up by one pixel.
 */
package unnamed;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class ScrollListUpTask implements Runnable {
	
	public ScrollListUpTask(MainActivity activity) {
		this.activity = activity;
	}
	
	private MainActivity activity;

	@Override
	public final void run() {
		int lastRow = MainActivity.getRowCount(activity) - 1;
		if (lastRow == MainActivity.getGridView().getLastVisiblePosition())
			MainActivity.getGridView().scrollBy(0, -1);
		MainActivity.getGridView().smoothScrollBy(-(MainActivity.getGridView().getHeight() / 3), 600);
		
	}
}
