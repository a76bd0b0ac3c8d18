/*
 * Sends a click on the neutral button to the builder's neutralListener, passing its dialog and
 * DialogInterface.BUTTON_NEUTRAL as the button index.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

final class NeutralClickListener implements View.OnClickListener {
		NeutralClickListener(DialogBuilder dialogBuilder) {
			this.builder = dialogBuilder;
		}

		private DialogBuilder builder;

		@Override
		public final void onClick(View view) {
			builder.neutralListener.onClick(builder.dialog, DialogInterface.BUTTON_NEUTRAL);
		}
}
