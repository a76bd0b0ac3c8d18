/*
 * Calls showTutorial with 2 and sets the first_2 preference to false, but only when that call
 * returns true.
 */
package unnamed;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class ResetFirstRun2Task implements Runnable {
	
	public ResetFirstRun2Task(MainActivity activity) {
		this.activity = activity;		
	}
	
	private MainActivity activity;
	
	
	@Override
	public final void run() {
		if (MainActivity.showTutorial(activity, 2))
			MainActivity.prefs.setBoolean("first_2", false);
	}
}
