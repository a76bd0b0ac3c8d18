package unnamed;

import android.os.Message;
import android.util.Log;

import com.xeudoxus.privacy.blocker.MainActivity;
import com.xeudoxus.privacy.blocker.R;

/**
 * Processes each selected app in turn, stores its results and reports per-app progress and a final
 * summary.
 */
public final class BatchScanThread extends Thread {

	public BatchScanThread(MainActivity activity) {
		this.activity = activity;
	}

	private MainActivity activity;

	@Override
	public final void run() {
		int marked = 0;
		int doneCount = 0;
		Boolean result = null;
		Message msg;
		int j = 0;
		int[] selectedSet = MainActivity.getSelectedSet(activity);
		int len = selectedSet.length;
		// Counts the entries that are not -1. The loop below then takes the first marked entries,
		// so valid ids must come before any -1, e.g. {5, 8, -1} gives marked = 2.
		while (j < len) {
			if (selectedSet[j] != -1)
				marked++;
			j++;
		}
		for (j = 0; j < marked; j++) {
				MainActivity.setSelectedAppName(MainActivity.appDb.getAppName(MainActivity.getSelectedSet(activity)[j]));
				// Progress message 9 carries the total and the 1-based position, e.g. arg1 = 3 and
				// arg2 = 2 for the second of three.
				msg = Message.obtain(MainActivity.uiHandler, 9, marked, j + 1);
				MainActivity.uiHandler.sendMessage(msg);
				// Only positive ids replace currentId; otherwise the previous currentId is
				// processed again.
				if (MainActivity.getSelectedSet(activity)[j] > 0) 
					MainActivity.currentId = MainActivity.getSelectedSet(activity)[j];
				String pkg = MainActivity.appDb.getPackageName(MainActivity.currentId);
				MainActivity.setCurrentSource(MainActivity.getSourceDir(activity, pkg));
				// This package is never processed and always takes the failure branch below.
				if (pkg.equals("com.maxmpz.audioplayer")) {
					result = false;
				} else 
					result = ApkProcessor.processApk(MainActivity.getCurrentSource(), false, null,
						null);						
					
				MainActivity.setPendingApk(activity, MainActivity.getSelectedAppName());
				// A null result aborts the whole batch with 96. The summary is then skipped
				// because result stays null.
				if (result == null) {
					MainActivity.uiHandler.sendEmptyMessage(96);
					break;
				}
				// A failure for one app posts 99 with its name in statusText, and the loop moves
				// on to the next app.
				if ((!result.booleanValue()) || (MainActivity.foundCounts == null)
						|| (MainActivity.fixedCounts == null)) {
					MainActivity.statusText = MainActivity.resources.getString(R.string.app_failed_m,
							MainActivity.getPendingApk(activity));
					MainActivity.uiHandler.sendEmptyMessage(99);
				} else {
					if (MainActivity.foundCounts != null)
						if (MainActivity.appDb.updateStatus(MainActivity.currentId,
								MainActivity.foundCounts.toString(), MainActivity.fixedCounts
										.toString())) {
							MainActivity.uiHandler.sendEmptyMessage(7);
							// doneCount counts only apps whose results updateStatus accepted.
							doneCount++;
							Log.i(MainActivity.logTag, "Done Adding "
									+ MainActivity.getSelectedAppName() + " results to DB");
						} else {

							Log.e(MainActivity.logTag, "Failed Adding "
									+ MainActivity.getSelectedAppName() + " results to DB");
						}
					else {
						Log.e(MainActivity.logTag, "Some Problem!");
					}
				}
				MainActivity.fixedCounts = null;
				MainActivity.foundCounts = null;
			
		}
		MainActivity.selectedPosition = -1;
		// Summary 8 carries the total and the stored count, e.g. 3 and 2. It is also skipped when
		// no entries were selected, since result is then still null.
		if (result != null) {
			msg = Message.obtain(MainActivity.uiHandler, 8, marked, doneCount);
			MainActivity.uiHandler.sendMessage(msg);
		}

		MainActivity.uiHandler.sendEmptyMessageDelayed(3, 4500L);
		// pendingResult ends at -1 after a batch, unlike the 0 set on failures elsewhere.
		MainActivity.pendingResult = -1;
		MainActivity.clearWorker();
	}
}
