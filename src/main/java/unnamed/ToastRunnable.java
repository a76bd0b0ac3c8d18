/*
 * Runnable that shows a toast with the stored message, long when isLong is true and short
 * otherwise.
 */
package unnamed;

import android.widget.Toast;

import com.xeudoxus.privacy.blocker.Details;

public final class ToastRunnable implements Runnable {
    private Details details;
    private final String message;
    private final Boolean isLong;

    public ToastRunnable(Details details, String message, Boolean isLong) {
        this.details = details;
        this.message = message;
        this.isLong = isLong;
    }

    @Override
    public final void run() {
        // The application context is used, so the toast does not depend on the Details window.
        Toast.makeText(details.getApplicationContext(), message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
