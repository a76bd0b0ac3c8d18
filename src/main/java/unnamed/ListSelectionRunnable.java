/*
 * Focuses the list, selects MainActivity.selectedPosition, then resets it to -1. Positions below 5
 * are selected plainly. Later positions are placed half the list height minus 50 pixels from the
 * top; for example, a height of 800 puts the row 350 pixels down.
 */
package unnamed;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class ListSelectionRunnable implements Runnable {
	
	private MainActivity activity;
	
	public ListSelectionRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.getListView().requestFocusFromTouch();
		if (MainActivity.selectedPosition < 5) {
			activity.getListView().setSelection(MainActivity.selectedPosition);
		} else {
			activity.getListView().setSelectionFromTop(
					MainActivity.selectedPosition,
					(activity.getListView().getHeight()) / 2 - 50);
		}
		MainActivity.selectedPosition = -1;
	}
}
