/*
 * Turns swipes on the Details screen into switches between the two flipper pages, the found view
 * and the fixed view. The gesture detector decides whether a gesture was recognised, and
 * GestureDirection gives its sign. Each switch toggles found mode, swaps which button is enabled
 * and refills the list. It also sets the slide animations used by the following switch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.xeudoxus.privacy.blocker.Details;
import com.xeudoxus.privacy.blocker.R;

/**
 * Ability to Flip through the Fixed/Found View of the Details Activity
 *
 */
public final class FlipTouchListener implements View.OnTouchListener {

    private Details details;

    public FlipTouchListener(Details details) {
        this.details = details;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (Details.getGestureDetector(details).onTouchEvent(event)) {
            // Direction 1 acts only in found mode and -1 only outside it, so two swipes the same
            // way change the page once.
            if (GestureDirection.getDirection() == 1) {
                if (Details.isFoundMode(details)) {
                    Details.getFixButton(details).setEnabled(false);
                    Details.getFoundButton(details).setEnabled(true);
                    Details.setFoundMode(details, false);
                    Details.getFlipper(details).showNext();
                    Details.populateList(details, true, Details.isFixed(details));
                    Details.getFlipper(details).setInAnimation(AnimationUtils.loadAnimation(details, R.anim.slide_in_left));
                    Details.getFlipper(details).setOutAnimation(AnimationUtils.loadAnimation(details, R.anim.slide_out_right));
                }
            } else if (GestureDirection.getDirection() == -1 && !Details.isFoundMode(details)) {
                Details.getFoundButton(details).setEnabled(false);
                Details.getFixButton(details).setEnabled(true);
                Details.setFoundMode(details, true);
                Details.getFlipper(details).showPrevious();
                Details.populateList(details, false, true);

                Details.getFlipper(details).setInAnimation(AnimationUtils.loadAnimation(details, R.anim.slide_in_right));
                Details.getFlipper(details).setOutAnimation(AnimationUtils.loadAnimation(details, R.anim.slide_out_left));
            }
            // The event is consumed whenever the detector handled it, even if no page changed.
            return true;
        }
        return false;
    }
}
