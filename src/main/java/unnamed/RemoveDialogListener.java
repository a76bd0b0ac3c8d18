/*
 * Button handler that removes dialog 4 from the Details activity, leaving the activity open.
 */
package unnamed;

import android.content.DialogInterface;

import com.xeudoxus.privacy.blocker.Details;

/**
 * Removes the Dialog (dialog id = 4)
 */
public final class RemoveDialogListener implements DialogInterface.OnClickListener{
	
	private Details details;
	
	public RemoveDialogListener(Details details){
		this.details = details;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		details.removeDialog(4);
	}
	
	
}
