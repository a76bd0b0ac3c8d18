package unnamed;

import android.util.Log;

import com.xeudoxus.privacy.blocker.MainActivity;

/**
 * Runs processApk on the current source, as a scan or a fix of the marked categories, off the UI thread, then
 * reports the outcome through uiHandler.
 */
public final class ApplyCheckThread extends Thread {
	
	public ApplyCheckThread(MainActivity activity, Boolean fix, int[] marks) {
		this.activity = activity;
		this.fix = fix;
		this.marks = marks;
	}
	
	private MainActivity activity;
	private final Boolean fix;
	private final int[] marks;

	@Override
	public final void run() {
		Boolean result = ApkProcessor.processApk(MainActivity.getCurrentSource(), fix, marks,
				MainActivity.getAppPackage(activity));
		// A null result is the hard failure: it posts 96 and clears the selection.
		if (result == null) {
			MainActivity.uiHandler.sendEmptyMessage(96);
			MainActivity.selectedPosition = -1;
		} else {
			// With fix true, a false result while fixedCounts is set reports 103 instead of the
			// generic 98.
			if ((fix.booleanValue()) && (!result.booleanValue()) && (MainActivity.fixedCounts != null)) {
				MainActivity.uiHandler.sendEmptyMessage(103);
				MainActivity.selectedPosition = -1;
			} else {
				if ((result.booleanValue()) && (MainActivity.foundCounts != null)) {
					if ((MainActivity.foundCounts != null) && (MainActivity.fixedCounts != null) && (MainActivity.appDb != null)) {
						// Results are stored unless the pending result is 0 or 2
						if (MainActivity.pendingResult == 1
								|| MainActivity.pendingResult != 2 && MainActivity.pendingResult != 0) {
							MainActivity.appDb.updateStatus(MainActivity.currentId, MainActivity.foundCounts.toString(), MainActivity.fixedCounts.toString());
						}
					} else {
						Log.e(MainActivity.logTag, "Some Problem!");
					}					
					// Message 4 is posted whether or not the results were stored.
					MainActivity.uiHandler.sendEmptyMessage(4);
				}
				else {				
					MainActivity.uiHandler.sendEmptyMessage(98);
					MainActivity.selectedPosition = -1;
				}				
			}
		}			
		// Both builders are nulled on every path, so the next run starts without stale output.
		MainActivity.fixedCounts = null;
		MainActivity.foundCounts = null;
		MainActivity.clearWorker();

		// Message 3 follows 2.5 s after the result message.
		MainActivity.uiHandler.sendEmptyMessageDelayed(3, 2500L);
	}
}
