package unnamed;

/**
 * Starts the Facebook share on the Details activity
 */
final class ShareRunnable implements Runnable {

	private FacebookShareListener shareListener;
	
	ShareRunnable(FacebookShareListener shareListener) {
		this.shareListener = shareListener;
	}
	
	@Override
	public final void run() {
		// Runs on the thread of details.handler.
		shareListener.details.initFacebook();
	}
}
