/*
 * Gives the grid touch-mode focus, selects the shared selectedPosition, then sends two full Enter
 * down/up pairs to it, acting like two Enter presses on that cell.
 */
package unnamed;

import android.view.KeyEvent;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class FocusSelectRunnable implements Runnable {
    @Override
    public final void run() {
        MainActivity.getGridView().requestFocusFromTouch();
        // The selection is set before any key event is sent, so the Enter presses act on this cell
        // and not on whatever was focused before.
        MainActivity.getGridView().setSelection(MainActivity.selectedPosition);
        MainActivity.getGridView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        MainActivity.getGridView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        MainActivity.getGridView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        MainActivity.getGridView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }
}
