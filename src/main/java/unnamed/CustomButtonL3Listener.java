/*
 * Forwards a click on a custom view button to the builder's contentListener, passing the builder's
 * dialog and index 2.
 */
package unnamed;

import android.view.View;

final class CustomButtonL3Listener implements View.OnClickListener {

	CustomButtonL3Listener(DialogBuilder dialogBuilder) {
		this.builder = dialogBuilder;
	}

	private DialogBuilder builder;

	@Override
	public final void onClick(View view) {
		this.builder.contentListener.onClick(this.builder.dialog, 2);
	}
}
