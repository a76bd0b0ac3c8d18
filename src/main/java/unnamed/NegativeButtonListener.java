package unnamed;

import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {
	NegativeButtonListener(DialogBuilder dialogBuilder) {
		this.builder = dialogBuilder;
	}
	private DialogBuilder builder;
	@Override
	public final void onClick(View paramView) {
		// Negative button reports which = -2, the value of DialogInterface.BUTTON_NEGATIVE.
		this.builder.negativeListener.onClick(this.builder.dialog, -2);
	}
}
