package unnamed;

import android.content.DialogInterface;

import com.xeudoxus.privacy.blocker.Details;
import com.xeudoxus.privacy.blocker.MainActivity;

/**
 * Closes the dialog, schedules a delayed MainActivity task
 * and finishes the Details activity
 *
 */
public final class FinishAfterDialogListener implements DialogInterface.OnClickListener {
	
	private Details details;
	
	public FinishAfterDialogListener(Details details) {
		this.details = details;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        details.removeDialog(4);
        // The task goes on MainActivity's handler, so it still runs 750 ms later after Details has
        // finished.
        MainActivity.uiHandler.postDelayed(new DelayedExitRunnable(), 750L);
        details.finish();
    }
}
