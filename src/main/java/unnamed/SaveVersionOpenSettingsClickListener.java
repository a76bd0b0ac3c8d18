/*
 * A dialog button that starts the Settings activity, then stores the current ver string under
 * first_ver in prefs and removes dialog 3.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.xeudoxus.privacy.blocker.MainActivity;
import com.xeudoxus.privacy.blocker.R;
import com.xeudoxus.privacy.blocker.Settings;

public final class SaveVersionOpenSettingsClickListener implements DialogInterface.OnClickListener {
	
	private MainActivity activity;
	
	public SaveVersionOpenSettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// startActivity only queues the launch, so the pref write and the dialog removal below
		// still run within this click.
		activity.startActivity(new Intent(activity, Settings.class));
		MainActivity.prefs.put("first_ver", MainActivity.resources.getString(R.string.ver));
		activity.removeDialog(3);
	}
}
