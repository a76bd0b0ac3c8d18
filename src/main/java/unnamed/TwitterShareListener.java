package unnamed;

import android.view.View;

import com.xeudoxus.privacy.blocker.Details;

/**
 * Allows the user to share the log when selecting this option
 */
public final class TwitterShareListener implements View.OnClickListener{
	
	private Details details;
	
	public TwitterShareListener(Details details){
		this.details = details;
	}
	
    @Override
    public final void onClick(View v) {
    	if (ReportSender.checkUrl("www.twitter.com")){
    		// Dialog 3 is the one DismissDialogListener removes.
    		details.showDialog(3);
    	} else {
    		Details.showMessage(details, "Could not tweet, Connection Failed", true);
    	}
    	// The share popup closes on either outcome.
    	Details.getSharePopup(details).dismiss();
    }
}
