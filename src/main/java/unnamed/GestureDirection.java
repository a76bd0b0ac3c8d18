/*
 * Fling detector that keeps the last fling's direction in one static field. Every instance writes
 * to that field, and getDirection reads it back.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Remembers the direction of the last fling: 1 towards the left (next page), -1 towards the right.
 */
public final class GestureDirection extends GestureDetector.SimpleOnGestureListener {
	private static int direction;

	public static int getDirection() {
		return direction;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A negative X velocity means the finger moved left. A fling from x 600 to 50 gives 1;
		// zero velocity counts as -1.
		direction = velocityX < 0 ? 1 : -1;
		return true;
	}
}
