package unnamed;

import com.xeudoxus.privacy.blocker.Details;

/**
 * Background thread that hands the session preferences and share text
 * to the PreferenceWriter, then posts the refresh task
 *
 */
public final class DetailsLoaderThread extends Thread {

    private Details details;

    public DetailsLoaderThread(Details details) {
        this.details = details;
    }

    @Override
    public final void run() {
        // If either step throws, the error is only printed and the refresh task is never posted.
        try {
            PreferenceWriter.write(Details.getSessionPreferences(), Details.buildShareTextFor(details));
            // The refresh runs through the UI handler, not on this thread.
            Details.getUiHandler(details).post(details.refreshTask);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
