/*
 * When clicked, checks that the current source file exists and then that a file with the same name
 * exists under sdcardDir plus the backup directory. If both exist, it opens the backup as an APK
 * view intent with REQUEST_INSTALL. Otherwise it logs the missing file, shows an alert and sets
 * pendingResult to 0. Dialog 8 is removed on all three paths.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.xeudoxus.privacy.blocker.MainActivity;

import java.io.File;

public final class RestoreBackupListener implements DialogInterface.OnClickListener {

	public RestoreBackupListener(MainActivity activity) {
		this.activity = activity;		
	}
	
	private MainActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (FileUtils.isExistingFile(MainActivity.getCurrentSource())) {
			String backup = MainActivity.sdcardDir + new String(ApkProcessor.backupDir)
					+ FileUtils.getFileName(MainActivity.getCurrentSource());
			if (FileUtils.isExistingFile(backup)) {
				Intent intent = new Intent(
						"android.intent.action.VIEW");
				intent.setDataAndType(Uri.fromFile(new File(backup)),
						"application/vnd.android.package-archive");
				activity.startActivityForResult(intent,
						MainActivity.REQUEST_INSTALL);
				activity.removeDialog(8);
				return;
			}
			Log.e(MainActivity.logTag, "Original backup not found!");
			MainActivity.showAlert(activity, "Original backup not found!", 10000);
			// A pendingResult of 0 makes ApplyCheckThread skip storing the found and fixed counts
			// through updateStatus.
			MainActivity.pendingResult = 0;
			activity.removeDialog(8);
			return;
		}
		Log.e(MainActivity.logTag, "App not found on phone!");
		MainActivity.showAlert(activity, "App not found on phone!", 10000);
		MainActivity.pendingResult = 0;
		activity.removeDialog(8);
		
	}
}
