/*
 * Forwards a click on a DialogBuilder's negative button to its negativeListener with
 * BUTTON_NEGATIVE, which is -2. The shared listener can therefore tell this button apart from the
 * content items 0 to 4.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {
	NegativeButtonListener(DialogBuilder dialogBuilder) {
		this.builder = dialogBuilder;
	}
	private DialogBuilder builder;
	@Override
	public final void onClick(View view) {
		this.builder.negativeListener.onClick(this.builder.dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
