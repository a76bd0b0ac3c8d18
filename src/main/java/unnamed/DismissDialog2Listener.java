/*
 * Removes dialog id 2 on click, which makes the activity rebuild that dialog the next time it is
 * shown.
 */
package unnamed;

import android.content.DialogInterface;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class DismissDialog2Listener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    public DismissDialog2Listener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.activity.removeDialog(2);
    }
}
