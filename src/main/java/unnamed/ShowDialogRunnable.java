/*
 * Shows dialog 5 on the activity given at construction each time it runs; DelayedDialogRunnable
 * does the same through a ProgressHandler.
 */
package unnamed;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class ShowDialogRunnable implements Runnable {
	
	private MainActivity activity;
	
	public ShowDialogRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.showDialog(5);
	}
}
