package unnamed;

import android.view.View;

import com.xeudoxus.privacy.blocker.Details;

/**
 * When the user selects this option, they are able to share information
 * via email
 */
public final class EmailShareListener implements View.OnClickListener{
	
	private Details details;
	
	public EmailShareListener(Details details){
		this.details = details;
	}
	
    @Override
    public final void onClick(View v) {
    	// Dialog 2 opens only if this host is reachable; EmailDialogListener removes it when
    	// sending.
    	if (ReportSender.checkUrl("www.vendor.example")){
    		details.showDialog(2);
    	} else {
    		Details.showMessage(details, "Could not email, Connection Failed", true);
    	}
    	// The share popup closes on either outcome.
    	Details.getSharePopup(details).dismiss();
    }
}
