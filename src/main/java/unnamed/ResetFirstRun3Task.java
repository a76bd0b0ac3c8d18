/*
 * Calls showTutorial with 3 and sets the first_3 preference to false, but only when that call
 * returns true.
 */
package unnamed;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class ResetFirstRun3Task implements Runnable {
	
	public ResetFirstRun3Task(MainActivity activity) {
		this.activity = activity;		
	}
	
	private MainActivity activity;
	
	
	@Override
	public final void run() {
		if (MainActivity.showTutorial(activity, 3))
			MainActivity.prefs.setBoolean("first_3", false);
	}
}
