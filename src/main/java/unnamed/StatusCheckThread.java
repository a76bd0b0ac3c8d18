/*
 * Runs scanForApps off the UI thread, posts 1 to uiHandler on success or 98 on failure, and posts
 * 3 after 2500 ms.
 */
package unnamed;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class StatusCheckThread extends Thread {
	
	public StatusCheckThread(MainActivity activity) {
		this.activity = activity;
	
	}
	
	private MainActivity activity;

	@Override
	public final void run() {
		if(!MainActivity.scanForApps(activity))
			MainActivity.uiHandler.sendEmptyMessage(98);
		else
			MainActivity.uiHandler.sendEmptyMessage(1);
		
		MainActivity.uiHandler.sendEmptyMessageDelayed(3, 2500L);
	}
}
