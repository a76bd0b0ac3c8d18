package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the popup dialog.
 */
final class OutsideTouchListener implements View.OnTouchListener {
    
    private PopupHelper owner;

    OutsideTouchListener(PopupHelper owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // hide the dialog when touched outside
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // An outside touch dismisses the popup and consumes the event. Every other event
            // returns false so the popup handles it normally.
            owner.popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
