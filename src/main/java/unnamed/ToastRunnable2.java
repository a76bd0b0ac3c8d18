/*
 * Shows the stored message as a toast on the application context, long when longDuration is true
 * and short otherwise.
 */
package unnamed;

import android.widget.Toast;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class ToastRunnable2 implements Runnable {
	
	private MainActivity activity;
	private final String message;
	private final Boolean longDuration;
	
	public ToastRunnable2(MainActivity activity, final String message, Boolean longDuration) {
		this.activity = activity;
		this.message = message;
		this.longDuration = longDuration;
	}
	
	@Override
	public final void run() {
		// longDuration is a boxed Boolean, so a null value throws NullPointerException when it is
		// unboxed here.
		Toast.makeText(activity.getApplicationContext(), message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
