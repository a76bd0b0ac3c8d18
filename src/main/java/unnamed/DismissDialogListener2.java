/*
 * Removes dialog 10 from the given activity when any of its buttons is clicked, and does nothing
 * else.
 */
package unnamed;

import android.content.DialogInterface;

import com.xeudoxus.privacy.blocker.MainActivity;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
		
		public DismissDialogListener2(MainActivity activity) {
			this.activity = activity;		
		}
		
		private MainActivity activity;

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			activity.removeDialog(10);
			
		}
}
