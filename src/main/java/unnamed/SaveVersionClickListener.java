/*
 * A dialog button that stores the current ver string under first_ver in prefs and removes dialog
 * 3, without opening anything else. Removing the dialog means it is rebuilt on its next
 * showDialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.xeudoxus.privacy.blocker.MainActivity;
import com.xeudoxus.privacy.blocker.R;

public final class SaveVersionClickListener implements DialogInterface.OnClickListener {
	
	private MainActivity activity;
	
	public SaveVersionClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		MainActivity.prefs.put("first_ver", MainActivity.resources.getString(R.string.ver));
		activity.removeDialog(3);
	}
}
