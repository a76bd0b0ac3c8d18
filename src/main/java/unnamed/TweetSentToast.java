package unnamed;

import android.widget.Toast;

import com.xeudoxus.privacy.blocker.Details;

/**
 * Class to notify user if their tweet was sucessfully posted.
 */
public final class TweetSentToast implements Runnable {

    private Details details;

    public TweetSentToast(Details details) {
        this.details = details;
    }

    @Override
    public final void run() {
        // Toast.makeText needs a Looper thread, so run this on the UI thread.
        Toast.makeText(details.getBaseContext(), "Tweet sent !",
                Toast.LENGTH_LONG).show();

    }
}
