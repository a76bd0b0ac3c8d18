/*
 * Button handler that removes dialog id 1, so the next showDialog(1) builds the dialog again
 * instead of reusing the old one.
 */
package unnamed;

import android.content.DialogInterface;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class DismissDialog1Listener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    public DismissDialog1Listener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.activity.removeDialog(1);
    }
}
