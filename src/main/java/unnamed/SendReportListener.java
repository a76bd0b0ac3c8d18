/*
 * When clicked, removes dialog 10 and then passes the typed text with a newline added, so "abc"
 * becomes "abc\n", to startSendFile.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class SendReportListener implements DialogInterface.OnClickListener {

	public SendReportListener(MainActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}
	
	private final EditText editText;
	private MainActivity activity;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(10);
		MainActivity.startSendFile(editText.getText() + "\n");
	}
}
