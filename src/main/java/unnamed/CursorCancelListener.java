/*
 * On cancel, removes dialog 0 and stops the activity managing the cursor, the same cleanup
 * ConfirmSelectionListener does before it starts a fix.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class CursorCancelListener implements DialogInterface.OnCancelListener {
    private MainActivity activity;
    private final Cursor cursor;

    public CursorCancelListener(MainActivity activity, Cursor cursor) {
        this.activity = activity;
        this.cursor = cursor;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.removeDialog(0);
        this.activity.stopManagingCursor(this.cursor);
    }
}
