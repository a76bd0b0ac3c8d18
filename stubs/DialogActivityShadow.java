/*
 * The host's part: on a device, Activity.removeDialog dismisses a shown dialog before forgetting it;
 * Robolectric's ShadowActivity only forgets it. This shadow (named in robolectric.properties) does both.
 */
package stubs;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class DialogActivityShadow extends ShadowActivity {
	@Implementation
	@Override
	protected void removeDialog(int id) {
		Dialog dialog = getDialogById(id);
		if (dialog != null) dialog.dismiss();
		super.removeDialog(id);
	}
}
