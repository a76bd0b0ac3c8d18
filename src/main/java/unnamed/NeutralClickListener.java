package unnamed;

import android.view.View;

final class NeutralClickListener implements View.OnClickListener {
		NeutralClickListener(DialogBuilder paramDialogBuilder) {
			this.builder = paramDialogBuilder;
		}

		private DialogBuilder builder;

		@Override
		public final void onClick(View paramView) {
			// Neutral button reports which = -3 (DialogInterface.BUTTON_NEUTRAL).
			builder.neutralListener.onClick(builder.dialog, -3);
		}
}
