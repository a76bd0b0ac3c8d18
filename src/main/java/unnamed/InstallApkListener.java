/*
 * Removes dialog 8 first, then starts the install intent for result under REQUEST_INSTALL, so the
 * activity is called back when the installer returns.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.xeudoxus.privacy.blocker.MainActivity;

import java.io.File;

/**
 * Hands the APK at ApkProcessor.apkPath to the package installer.
 */
public final class InstallApkListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    public InstallApkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.activity.removeDialog(8);
        Intent intent = new Intent("android.intent.action.VIEW");
        // apkPath is read when the button is clicked, not when the listener is built, so a later
        // change to it is picked up.
        intent.setDataAndType(Uri.fromFile(new File(new String(ApkProcessor.apkPath))), "application/vnd.android.package-archive");
        this.activity.startActivityForResult(intent, MainActivity.REQUEST_INSTALL);
    }
}
