/*
 * Starts the download through MainActivity when a dialog button is clicked, whichever button it
 * is, and then removes dialog 9 from the given activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class ConfirmResetListener implements DialogInterface.OnClickListener {
	
	public ConfirmResetListener(MainActivity activity) {
		this.activity = activity;
	}
	
	private MainActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainActivity.startDownload();
		activity.removeDialog(9);		
	}
}
