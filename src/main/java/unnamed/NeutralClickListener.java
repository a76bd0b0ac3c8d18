package unnamed;

import android.view.View;

final class NeutralClickListener implements View.OnClickListener {
		NeutralClickListener(DialogBuilder paramDialogBuilder) {
			this.builder = paramDialogBuilder;
		}

		private DialogBuilder builder;

		@Override
		public final void onClick(View paramView) {
			// Neutral button also reports which = -1, the same value a shared listener gets for
			// positive.
			builder.neutralListener.onClick(builder.dialog, -1);
		}
}
