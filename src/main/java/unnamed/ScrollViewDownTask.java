/*
 * Scrolls the given list down by a third of its height over 600 ms, first moving it by one pixel
 * when its first item is at the top.
 */
package unnamed;

import android.widget.ListView;

public final class ScrollViewDownTask implements Runnable {

	public ScrollViewDownTask(ListView listView) {
		this.listView = listView;
	}

	private final ListView listView;


	@Override
	public final void run() {
		if (this.listView.getFirstVisiblePosition() == 0)
			this.listView.scrollBy(0, 1);

		this.listView.smoothScrollBy(this.listView.getHeight() / 3, 600);
	}
}
