package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;

import com.xeudoxus.privacy.blocker.MainActivity;

/**
 * Confirms the selection list in dialog 0. An entry equal to 1 marks a chosen item.
 */
public final class ConfirmSelectionListener implements DialogInterface.OnClickListener {
    private MainActivity activity;
    private final int[] selections;
    private final Cursor cursor;

    public ConfirmSelectionListener(MainActivity activity, int[] nArray, Cursor cursor) {
        this.activity = activity;
        this.selections = nArray;
        this.cursor = cursor;
    }

        @Override
        public final void onClick(DialogInterface dialogInterface, int n) {
            // Proceed only if at least one item is selected
            Boolean bl = false;
            // The scan stops at the first 1. An empty array, or one with no 1, leaves startFix
            // uncalled.
            final int[] values = this.selections;
            final int length = values.length;
            int index = 0;
            while(index < length) {
                final int value = values[index];
                if(value == 1) {
                    bl = true;
                    break;
                }
                index++;
            }
            if(bl) {
                // The cursor and dialog are released before startFix runs.
                this.activity.stopManagingCursor(this.cursor);
                this.activity.removeDialog(0);
                // The same array is passed on, so startFix sees exactly these marks.
                MainActivity.startFix(this.activity, Boolean.valueOf((boolean)true), this.selections);
            }

        }
    }
