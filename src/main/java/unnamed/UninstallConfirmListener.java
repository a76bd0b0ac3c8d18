/*
 * Requests uninstall of the current app after the same storage check SdCardSetupListener runs. If
 * internal storage is not in use and external storage is unmounted, or the mounted and writable
 * flags are not both true, it logs and posts message 11 with the missing-sdcard text. Otherwise it
 * recycles the message and opens the system DELETE screen for the stored package, also setting
 * DATA_REMOVED, with the result under REQUEST_UNINSTALL. This listener removes no dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.xeudoxus.privacy.blocker.MainActivity;
import com.xeudoxus.privacy.blocker.R;

public final class UninstallConfirmListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    public UninstallConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        Message message = Message.obtain(MainActivity.uiHandler, 11);
        message.arg2 = 10000;
        message.obj = MainActivity.resources.getString(R.string.missing_sdcard);
        // Both checks post the same message and differ only in cause. With internal storage
        // selected, both are skipped and the uninstall always starts.
        if (Environment.getExternalStorageState().equals("unmounted") && !MainActivity.isInternalStorage(this.activity)) {
            Log.e(MainActivity.logTag, MainActivity.resources.getString(R.string.missing_sdcard));
            MainActivity.uiHandler.sendMessage(message);
        } else if ((!MainActivity.sdcardMounted || !MainActivity.sdcardWritable) && !MainActivity.isInternalStorage(this.activity)) {
            Log.e(MainActivity.logTag, MainActivity.resources.getString(R.string.missing_sdcard));
            MainActivity.uiHandler.sendMessage(message);
        } else {
            message.recycle();
            Uri uri = Uri.parse("package:" + MainActivity.getAppPackage(this.activity));
            Intent intent = new Intent("android.intent.action.DELETE", uri);
            intent.putExtra("package", MainActivity.getAppPackage(this.activity));
            intent.putExtra("android.intent.extra.DATA_REMOVED", MainActivity.getAppPackage(this.activity));
            this.activity.startActivityForResult(intent, MainActivity.REQUEST_UNINSTALL);
        }
    }
}
