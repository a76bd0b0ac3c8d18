/*
 * Focuses the grid, selects MainActivity.selectedPosition, then resets it to -1, so a remembered
 * position is applied once.
 */
package unnamed;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class FocusSelectionRunnable implements Runnable {
	
	@Override
	public final void run() {
		MainActivity.getGridView().requestFocusFromTouch();
		MainActivity.getGridView().setSelection(MainActivity.selectedPosition);
		MainActivity.selectedPosition = -1;
	}
}
