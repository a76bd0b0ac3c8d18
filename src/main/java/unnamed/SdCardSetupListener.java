/*
 * Checks storage before closing dialog 7. If internal storage is not in use and external storage
 * is unmounted, or the shared mounted or writable flag is false, it logs and posts message 11 with
 * the missing-sdcard text and 10000 in arg2. Otherwise it recycles the message, sets pendingResult
 * to 2 and removes dialog 7.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.xeudoxus.privacy.blocker.MainActivity;
import com.xeudoxus.privacy.blocker.R;

public final class SdCardSetupListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    public SdCardSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // The message is taken from the pool up front, and each branch below either sends it or
        // recycles it exactly once.
        Message message = Message.obtain(MainActivity.uiHandler, 11);
        message.obj = MainActivity.resources.getString(R.string.missing_sdcard);
        message.arg2 = 10000;
        // Both failure branches require internal storage to be off, so with internal storage
        // selected the dialog always closes.
        if (Environment.getExternalStorageState().equals("unmounted") && !MainActivity.isInternalStorage(this.activity)) {
            Log.e(MainActivity.logTag, MainActivity.resources.getString(R.string.missing_sdcard));
            MainActivity.uiHandler.sendMessage(message);
        } else if ((!MainActivity.sdcardMounted || !MainActivity.sdcardWritable) && !MainActivity.isInternalStorage(this.activity)) {
            Log.e(MainActivity.logTag, MainActivity.resources.getString(R.string.missing_sdcard));
            MainActivity.uiHandler.sendMessage(message);
        } else {
            message.recycle();
            MainActivity.pendingResult = 2;
            this.activity.removeDialog(7);
        }
    }
}
