/*
 * Off the UI thread, checks the report host and sends the given text with sendLogcat. It posts 95
 * when the check fails or the status is -1, and 13 for any other status. A type 11 message
 * follows, with the status text in obj and 10000 in arg2, and type 3 is posted after 2500 ms.
 */
package unnamed;

import android.os.Message;

import com.xeudoxus.privacy.blocker.MainActivity;
import com.xeudoxus.privacy.blocker.R;

public final class SendLogcatThread extends Thread {
	
	public SendLogcatThread(String text) {
		this.text = text;
	}
	
	private final String text;

	@Override
	public final void run() {
		Message msg = Message.obtain(MainActivity.uiHandler, 11);
		boolean isConnected = ReportSender.checkUrl("www.reports.example");
		if (isConnected) {
			int status = ReportSender.sendLogcat(text);
			if (status == -1) {
				msg.obj = MainActivity.resources.getString(R.string.connection);
				MainActivity.uiHandler.sendEmptyMessage(95);
			} else {
				msg.obj = "Logcat Send!";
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
