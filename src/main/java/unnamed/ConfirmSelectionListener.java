/*
 * Confirm button for a multi-choice dialog. If any entry of the selections array is 1, it releases
 * the cursor from activity management, removes dialog 0 and starts the fix with that array.
 * Otherwise nothing happens.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class ConfirmSelectionListener implements DialogInterface.OnClickListener {
    private MainActivity activity;
    private final int[] selections;
    private final Cursor cursor;

    public ConfirmSelectionListener(MainActivity activity, int[] selections, Cursor cursor) {
        this.activity = activity;
        this.selections = selections;
        this.cursor = cursor;
    }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Proceed only if at least one item is selected
            boolean selected = false;
            // Only the value 1 counts as chosen. An empty array or an array of all zeros leaves
            // selected false.
            for (int value : this.selections) {
                if(value == 1) {
                    selected = true;
                    break;
                }
            }
            if(selected) {
                // The array is passed on as it is held, so startFix sees any change made to it
                // after this listener was built.
                this.activity.stopManagingCursor(this.cursor);
                this.activity.removeDialog(0);
                MainActivity.startFix(this.activity, true, this.selections);
            }

        }
    }
