package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

	// Consumes the back key so the dialog cannot be dismissed with it
	@Override
	public final boolean onKey(DialogInterface dialog,
			int keyCode, KeyEvent event) {
		// Other keys return false and are handled normally.
		return (keyCode == KeyEvent.KEYCODE_BACK) && !event.isCanceled();
	}
}
