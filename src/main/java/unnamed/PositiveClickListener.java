package unnamed;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
		PositiveClickListener(DialogBuilder paramDialogBuilder) {
			this.builder = paramDialogBuilder;
		}

		private DialogBuilder builder;

		@Override
		public final void onClick(View paramView) {
			// Positive button reports which = -1, the value of DialogInterface.BUTTON_POSITIVE.
			builder.positiveListener.onClick(builder.dialog, -1);
		}
}
