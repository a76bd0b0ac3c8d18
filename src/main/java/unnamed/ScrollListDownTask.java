/*
 * Scrolls the grid down by a third of its height over 600 ms, first moving it by one pixel when
 * its first item is at the top.
 */
package unnamed;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class ScrollListDownTask implements Runnable {

	@Override
	public final void run() {
		if (MainActivity.getGridView().getFirstVisiblePosition() == 0)
			MainActivity.getGridView().scrollBy(0, 1);
		MainActivity.getGridView().smoothScrollBy(MainActivity.getGridView().getHeight() / 3, 600);
	}
}
