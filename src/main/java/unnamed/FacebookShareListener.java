package unnamed;

import android.view.View;

import com.xeudoxus.privacy.blocker.Details;

/**
 * Allows the user to share the log when selecting this option
 */
public final class FacebookShareListener implements View.OnClickListener {

	Details details;

	public FacebookShareListener(Details details) {
		this.details = details;
	}

	@Override
	public final void onClick(View v) {
		if (ReportSender.checkUrl("www.facebook.com")){
			// The Facebook setup starts 500 ms later, after the popup below is dismissed.
			details.handler.postDelayed(new ShareRunnable(this), 500L);
		} else {
			Details.showMessage(details, "Could not post, Connection Failed", true);
		}
		// The share popup closes whether or not the connection check passed.
		Details.getSharePopup(details).dismiss();
	}
	
}
