/*
 * Click listener for the l_b1 button of a DialogBuilder custom view; it passes the click on to the
 * builder's contentListener along with the builder's dialog.
 */
package unnamed;

import android.view.View;

final class FirstItemListener implements View.OnClickListener {
	FirstItemListener(DialogBuilder dialogBuilder) {
		this.builder = dialogBuilder;
	}
	private DialogBuilder builder;
	@Override
	public final void onClick(View view) {
		// Reports l_b1 to contentListener as which = 0.
		this.builder.contentListener.onClick(this.builder.dialog, 0);
	}
}
