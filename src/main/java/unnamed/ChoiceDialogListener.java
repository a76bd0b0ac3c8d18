/*
 * Handles a pick in dialog 1's list by saving the chosen contact email, then replacing dialog 1
 * with dialog 2.
 */
package unnamed;

import android.content.DialogInterface;

import com.xeudoxus.privacy.blocker.Details;

public final class ChoiceDialogListener implements DialogInterface.OnClickListener
{
    private Details details;

    public ChoiceDialogListener(Details details)
    {
        this.details = details;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        // The picked entry is copied into slot 0; picking id 0 leaves the array unchanged.
        Details.getContactEmails(details)[0] = Details.getContactEmails(details)[id];
        details.removeDialog(1);
        details.showDialog(2);
    }
}
