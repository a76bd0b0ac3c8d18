/*
 * On click, removes dialog id 6 from the activity, which forces a fresh build when that dialog is
 * next requested.
 */
package unnamed;

import android.content.DialogInterface;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class DismissDialog6Listener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    public DismissDialog6Listener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.activity.removeDialog(6);
    }
}
