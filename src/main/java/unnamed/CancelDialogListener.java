/*
 * When dialog 1 on the Details screen is cancelled, it is removed, so the next showDialog(1)
 * builds it anew.
 */
package unnamed;

import android.content.DialogInterface;

import com.xeudoxus.privacy.blocker.Details;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    private Details details;

    public CancelDialogListener(Details details) {
        this.details = details;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        details.removeDialog(1);
    }
}
