/*
 * Holds the MainActivity through which a long-pressed category's help is shown; the reference is
 * final and set once in the constructor.
 */
package unnamed;

import com.xeudoxus.privacy.blocker.MainActivity;

/**
 * Long press on a category of dialog 0: ItemLongClickListener shows that category's help through
 * this activity.
 */
public final class ItemHelpHandler {
	public final MainActivity activity;

	public ItemHelpHandler(MainActivity activity) {
		this.activity = activity;
	}
}
