/*
 * Shows dialog 3 when the no-apps layout is visible and dialog 4 otherwise, checking the
 * visibility at the moment the runnable runs.
 */
package unnamed;

import android.view.View;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class ChooseDialogRunnable implements Runnable {
	
	private MainActivity activity;
	
	public ChooseDialogRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (MainActivity.getNoAppsLayout().getVisibility() == View.VISIBLE) {
			activity.showDialog(3);
		} else {
			activity.showDialog(4);
		}
	}
}
