/*
 * Sets the hd_bg preference to true when clicked and then removes dialog 9 from the activity,
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class EnableHdBackgroundListener implements DialogInterface.OnClickListener {
	
	public EnableHdBackgroundListener(MainActivity activity) {
		this.activity = activity;
	}
	
	private MainActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainActivity.prefs.setBoolean("hd_bg", true);
		activity.removeDialog(9);		
	}
}
