/*
 * Wraps a PopupWindow tied to an anchor view. The constructor creates the window and attaches an
 * interceptor that dismisses it on outside touches. setContentView must be called before show(),
 * which throws otherwise and then applies the window settings. validateOption is a standalone
 * static check on option strings.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup replacement class, that implements default show/dismiss functionality and validates passed arguments.
 */
public class PopupHelper {
    protected View anchorView;

    protected PopupWindow popupWindow;

    protected WindowManager windowManager;

    private View contentView;

    PopupHelper() {
    }

    public PopupHelper(View anchor) {
        anchorView = anchor;
        popupWindow = new PopupWindow(anchorView.getContext());
        popupWindow.setTouchInterceptor(new OutsideTouchListener(this));
        windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
    }
    
    /**
     * A null option passes. A single character may also be a space, '?' or '@'. A longer string
     * allows only Java identifier characters, so " " passes but "a b" throws.
     */
    public static void validateOption(String opt) {
        if (opt != null) {
            if (opt.length() == 1) {
                char c = opt.charAt(0);
                boolean isValid = Character.isJavaIdentifierPart(c) || c == ' ' || c == '?' || c == '@';
                if (!isValid) {
                    throw new IllegalArgumentException("illegal option value '" + c + "'");
                }
            } else {
                final char[] val = opt.toCharArray();
                for (int i = 0; i < val.length; i++) {
                    char c = val[i];
                    boolean isValid = Character.isJavaIdentifierPart(c);
                    if (!isValid) {
                        throw new IllegalArgumentException("opt contains illegal character value '" + c + "'");
                    }
                }
            }
        }
    }

    public final void dismiss() {
        popupWindow.dismiss();
    }

    public final void setContentView(View view) {
        this.contentView = view;
        popupWindow.setContentView(view);
    }

    protected final void show() {
        if (this.contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        // The background drawable, together with the touchable, focusable and outside-touchable
        // flags below, lets the window receive the ACTION_OUTSIDE events the interceptor handles.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);

        // This only sets the window up; nothing here places it on screen.
        this.popupWindow.setContentView(this.contentView);
    }
}
