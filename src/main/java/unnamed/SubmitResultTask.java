/*
 * Starts a fix through startFix with the pending indices and then sets pendingIndices to null once
 * they have been handed over.
 */
package unnamed;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class SubmitResultTask implements Runnable {
	
	public SubmitResultTask(MainActivity activity) {
		this.activity = activity;		
	}
	
	private MainActivity activity;
	
	@Override
	public final void run() {
		MainActivity.startFix(activity, true, MainActivity.pendingIndices);
		MainActivity.pendingIndices = null;
	}
}
