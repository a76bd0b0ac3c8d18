/*
 * Points the shared current app at a fixed package and label and resets currentId to 0. It then
 * opens the system uninstall screen for that package under REQUEST_UNINSTALL and removes dialog 5.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class UninstallInspectorListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    public UninstallInspectorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // The URI and extra below are read back through getAppPackage, so these fields must be
        // set first.
        MainActivity.setAppPackage(this.activity, "com.example.privacy.inspector");
        MainActivity.setAppLabel(this.activity, "Privacy Inspector");
        // Set before the uninstall starts, so the code that handles the REQUEST_UNINSTALL result
        // reads 0 unless something changes it first.
        MainActivity.currentId = 0;
        Uri uri = Uri.parse("package:" + MainActivity.getAppPackage(this.activity));
        Intent intent = new Intent("android.intent.action.DELETE", uri);
        intent.putExtra("package", MainActivity.getAppPackage(this.activity));
        this.activity.startActivityForResult(intent, MainActivity.REQUEST_UNINSTALL);
        this.activity.removeDialog(5);
    }
}
