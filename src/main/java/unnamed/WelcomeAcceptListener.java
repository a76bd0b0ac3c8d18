/*
 * On accept, stores the ver string resource under first_ver in prefs, removes dialog 4, and
 * destroys the WebView passed in.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.xeudoxus.privacy.blocker.MainActivity;
import com.xeudoxus.privacy.blocker.R;

public final class WelcomeAcceptListener implements DialogInterface.OnClickListener {
    private MainActivity activity;
    private final WebView webView;

    public WelcomeAcceptListener(MainActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        MainActivity.prefs.put("first_ver", MainActivity.resources.getString(R.string.ver));
        this.activity.removeDialog(4);
        // destroy is the last step, since the WebView must not be used after it.
        this.webView.destroy();
    }
}
