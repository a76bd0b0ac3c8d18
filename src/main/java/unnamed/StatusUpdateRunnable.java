/*
 * Turns off multi-select on the given activity by calling MainActivity.disableMultiSelect each
 * time the runnable runs.
 */
package unnamed;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class StatusUpdateRunnable implements Runnable {
	
	private MainActivity activity;
	
	public StatusUpdateRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		MainActivity.disableMultiSelect(activity);
	}
}
