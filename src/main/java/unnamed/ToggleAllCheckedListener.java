/*
 * Toggles all rows of DialogBuilder.listView at once, with checks[0] standing for the current
 * state. Row checks and array entries are set together index by index, so the list needs at least
 * as many rows as the array has entries.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.ListView;

public final class ToggleAllCheckedListener implements DialogInterface.OnClickListener {
    private final int[] checks;

    public ToggleAllCheckedListener(int[] checks) {
        this.checks = checks;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        ListView listView = DialogBuilder.listView;
        // Only the first entry decides, so {0,1,1} becomes {1,1,1} and {1,0,0} becomes {0,0,0}.
        // The array must hold at least one entry.
        if (this.checks[0] == 0) {
            for (int i = 0; i < this.checks.length; ++i) {
                listView.setItemChecked(i, true);
            }
            for (int i = 0; i < this.checks.length; ++i) {
                this.checks[i] = 1;
            }
        } else {
            for (int i = 0; i < this.checks.length; ++i) {
                listView.setItemChecked(i, false);
            }
            for (int i = 0; i < this.checks.length; ++i) {
                this.checks[i] = 0;
            }
        }
    }
}
