/*
 * Click listener for the l_b2 button of a DialogBuilder custom view; like FirstItemListener, it
 * passes the click to the builder's contentListener along with the builder's dialog.
 */
package unnamed;

import android.view.View;

final class SecondItemListener implements View.OnClickListener {
	SecondItemListener(DialogBuilder dialogBuilder) {
		this.builder = dialogBuilder;
	}
	private DialogBuilder builder;
	@Override
	public final void onClick(View view) {
		// Reports l_b2 to contentListener as which = 1.
		this.builder.contentListener.onClick(this.builder.dialog, 1);
	}
}
