package unnamed;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
		PositiveClickListener(DialogBuilder paramDialogBuilder) {
			this.builder = paramDialogBuilder;
		}

		private DialogBuilder builder;

		@Override
		public final void onClick(View paramView) {
			builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
		}
}
