/*
 * Moves the list's selection to MainActivity.selectedPosition and then sends two Enter
 * press-and-release pairs to it, acting on that row the way keyboard input would.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.ListView;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class ListSelectKeyTask implements Runnable {
	
	public ListSelectKeyTask(ListView listView) {
		this.listView = listView;
	}
	
	private final ListView listView;


	@Override
	public final void run() {
		// Focus is requested from touch first so the list leaves touch mode, which lets
		// setSelection show a selected row for the key events to act on.
		this.listView.requestFocusFromTouch();
		this.listView.setSelection(MainActivity.selectedPosition);
		// Press and release Enter twice on the selected row
		this.listView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		this.listView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		this.listView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		this.listView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));		
	}
}
