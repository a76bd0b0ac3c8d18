/*
 * Sends a click on the positive button to the builder's positiveListener, passing its dialog and
 * DialogInterface.BUTTON_POSITIVE as the button index.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
		PositiveClickListener(DialogBuilder dialogBuilder) {
			this.builder = dialogBuilder;
		}

		private DialogBuilder builder;

		@Override
		public final void onClick(View view) {
			builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
		}
}
