package unnamed;

import android.content.DialogInterface;
import android.view.View;

final class NeutralClickListener implements View.OnClickListener {
		NeutralClickListener(DialogBuilder paramDialogBuilder) {
			this.builder = paramDialogBuilder;
		}

		private DialogBuilder builder;

		@Override
		public final void onClick(View paramView) {
			builder.neutralListener.onClick(builder.dialog, DialogInterface.BUTTON_NEUTRAL);
		}
}
