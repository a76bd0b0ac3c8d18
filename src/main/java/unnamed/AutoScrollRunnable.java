/*
 * Scrolls the grid back toward MainActivity.selectedPosition when the grid is not at its top. If
 * no position is remembered (-1), the first visible position is used and stored. The grid then
 * smooth-scrolls there, scrolls 13 pixels further, and records -13 through setScrollOffset. When
 * the first visible position is 0, nothing changes.
 */
package unnamed;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class AutoScrollRunnable implements Runnable {
	
	private MainActivity activity;
	
	public AutoScrollRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// Keep the grid scrolled to the remembered position
		if (MainActivity.getGridView().getFirstVisiblePosition() != 0) {
			if (MainActivity.selectedPosition == -1) {
				MainActivity.selectedPosition = MainActivity.getGridView().getFirstVisiblePosition();
			}
			MainActivity.getGridView().smoothScrollToPosition(MainActivity.selectedPosition);
			MainActivity.getGridView().scrollBy(0, 13);
			MainActivity.setScrollOffset(activity, -13);
		}
	}
}
