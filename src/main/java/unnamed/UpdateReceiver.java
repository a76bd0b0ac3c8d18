/*
 * Calls MainActivity.initStorage for every broadcast it receives without checking the intent, so
 * any filtering depends on how the receiver is registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class UpdateReceiver extends BroadcastReceiver {
	
	public UpdateReceiver(MainActivity activity) {
		this.activity = activity;
	}
	
	private MainActivity activity;

	@Override
	public final void onReceive(Context context, Intent intent) {
		MainActivity.initStorage();
	}
}
