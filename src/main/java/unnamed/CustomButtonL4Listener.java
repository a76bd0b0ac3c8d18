/*
 * Forwards a click on a custom view button to the builder's contentListener, passing the builder's
 * dialog and index 3.
 */
package unnamed;

import android.view.View;

final class CustomButtonL4Listener implements View.OnClickListener {

	CustomButtonL4Listener(DialogBuilder dialogBuilder) {
		this.builder = dialogBuilder;
	}

	private DialogBuilder builder;

	@Override
	public final void onClick(View view) {
		this.builder.contentListener.onClick(this.builder.dialog, 3);
	}
}
