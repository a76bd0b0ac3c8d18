package unnamed;

import android.content.DialogInterface;

import com.xeudoxus.privacy.blocker.Details;

/**
 * Listener will close the dialog (dialog id = 3)
 * when a button is clicked.
 *
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener{
	
	private Details details;
	
	public DismissDialogListener(Details details){
		this.details = details;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// removeDialog discards managed dialog 3, so the next showDialog(3) builds it again.
		details.removeDialog(3);
	}
	
}
