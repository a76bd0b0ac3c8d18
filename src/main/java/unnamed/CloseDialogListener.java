/*
 * Button handler that removes dialog 1 from the Details activity, so the next showDialog(1)
 * creates it afresh.
 */
package unnamed;

import android.content.DialogInterface;

import com.xeudoxus.privacy.blocker.Details;

public final class CloseDialogListener implements DialogInterface.OnClickListener {
    private Details details;

    public CloseDialogListener(Details details) {
        this.details = details;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        details.removeDialog(1);
    }
}
