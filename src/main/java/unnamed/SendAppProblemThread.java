/*
 * Off the UI thread, checks that the report host can be reached and then sends an app report with
 * the activity's package, label, default directory and the given message. It posts 13 on success,
 * or 95 when the check fails or sendAppReport returns -1. A type 11 message follows, with the
 * status text in obj and 10000 in arg2, and type 3 is posted 2500 ms later.
 */
package unnamed;

import android.os.Message;

import com.xeudoxus.privacy.blocker.MainActivity;
import com.xeudoxus.privacy.blocker.R;

public final class SendAppProblemThread extends Thread {
	
	public SendAppProblemThread(MainActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	private MainActivity activity;
	private final String message;
	

	@Override
	public final void run() {
		Message msg = Message.obtain(MainActivity.uiHandler, 11);
		boolean isConnected = ReportSender.checkUrl("www.reports.example");
		if (isConnected) {
			if (ReportSender.sendAppReport(MainActivity.getAppPackage(activity), MainActivity.getAppLabel(activity), MainActivity.getDefaultDir(activity), message) == -1)
			{
				msg.obj = MainActivity.resources.getString(R.string.connection);
				MainActivity.uiHandler.sendEmptyMessage(95);
			} else {
				msg.obj = "App Problem Sent";
				MainActivity.uiHandler.sendEmptyMessage(13);				
			}
		} else {
			msg.obj = MainActivity.resources.getString(R.string.connection);
			MainActivity.uiHandler.sendEmptyMessage(95);
		}
		msg.arg2 = 10000;
		MainActivity.uiHandler.sendMessage(msg);
		MainActivity.uiHandler.sendEmptyMessageDelayed(3, 2500L);		
	}
}
