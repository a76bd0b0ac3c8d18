package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Data entry in apps list. Specifies application icon, title and onclick listener.
 */
public final class AppEntry {
    /**
     * Application icon.
     */
    public Drawable icon;

    /**
     * Application title.
     */
    public String label;

    /**
     * Application onclick listener
     */
    public View.OnClickListener clickListener;
}
