/*
 * Entry in the report popup for install failures: calls startSendWith with its fixed text,
 * dismisses the popup, then removes dialog 1 through the owning listener's activity.
 */
package unnamed;

import android.view.View;

import com.xeudoxus.privacy.blocker.MainActivity;

final class InstallFailListener implements View.OnClickListener {
    private MainDialogClickListener outer;
    private final ActionPopup dialog;

    InstallFailListener(MainDialogClickListener listener, ActionPopup popup) {
        this.outer = listener;
        this.dialog = popup;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.startSendWith(this.outer.activity, "App failed on install");
        this.dialog.dismiss();
        this.outer.activity.removeDialog(1);
    }
}
