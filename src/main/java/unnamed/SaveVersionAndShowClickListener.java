/*
 * A dialog button that stores the current ver string under first_ver in prefs, removes dialog 3
 * and then shows dialog 2.
 */
package unnamed;

import android.content.DialogInterface;

import com.xeudoxus.privacy.blocker.MainActivity;
import com.xeudoxus.privacy.blocker.R;

public final class SaveVersionAndShowClickListener implements DialogInterface.OnClickListener {
	
	private MainActivity activity;
	
	public SaveVersionAndShowClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		MainActivity.prefs.put("first_ver", MainActivity.resources.getString(R.string.ver));
		// removeDialog discards dialog 3 rather than just dismissing it, so it is rebuilt if it is
		// shown again.
		activity.removeDialog(3);
		activity.showDialog(2);
	}
}
