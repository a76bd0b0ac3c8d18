/*
 * A Dialog for the given context, always built with the R.style.Dialog theme.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.xeudoxus.privacy.blocker.R;

public final class ThemedDialog extends Dialog {

	public ThemedDialog(Context context) {
		super(context, R.style.Dialog);
	}
}
