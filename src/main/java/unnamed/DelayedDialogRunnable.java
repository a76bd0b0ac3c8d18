/*
 * Shows dialog 5 through the activity held in the given ProgressHandler's package-private field.
 */
package unnamed;

final class DelayedDialogRunnable implements Runnable {
	
	private ProgressHandler handler;
	
	DelayedDialogRunnable(final ProgressHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		handler.activity.showDialog(5);
	}
}
