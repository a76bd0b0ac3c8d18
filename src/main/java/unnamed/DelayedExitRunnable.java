package unnamed;

import com.xeudoxus.privacy.blocker.MainActivity;

/**
 * Runs MainActivity.startSend() once the delay has passed
 */
final class DelayedExitRunnable implements Runnable {
	
	@Override
	public final void run() {
		// Runs on the thread of the handler it was posted to.
		MainActivity.startSend();
	}

}
