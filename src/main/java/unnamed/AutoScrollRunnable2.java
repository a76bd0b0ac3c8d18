/*
 * Scrolls the list back toward the shared selected row whenever the list is not showing its first
 * row at the top, then records a fixed negative offset on the activity.
 */
package unnamed;

import android.widget.ListView;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class AutoScrollRunnable2 implements Runnable {
    private MainActivity activity;
    private final ListView listView;

    public AutoScrollRunnable2(MainActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public final void run() {
        // When the list already shows row 0 as its first visible row, nothing runs, and the shared
        // selection and offset stay unchanged.
        if (this.listView.getFirstVisiblePosition() != 0) {
            // -1 means no row is selected, so the first visible row becomes the target. For
            // example, a first visible row of 12 sets selectedPosition to 12.
            if (MainActivity.selectedPosition == -1) {
                MainActivity.selectedPosition = this.listView.getFirstVisiblePosition();
            }
            this.listView.smoothScrollToPosition(MainActivity.selectedPosition);
            // The 15 px nudge and the -15 passed to setScrollOffset are equal and opposite, so a
            // change to one should be matched in the other.
            this.listView.scrollBy(0, 15);
            MainActivity.setScrollOffset(this.activity, -15);
        }
    }
}
