/*
 * When dialog 8 is cancelled, resets the shared pendingResult to 0, removes the dialog so it is
 * rebuilt next time, and logs the exit at error level.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
    private MainActivity activity;

    public ExitDialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        MainActivity.pendingResult = 0;
        this.activity.removeDialog(8);
        Log.e(MainActivity.logTag, "User exited dialog!");
    }
}
