/*
 * On a long press of a category row, parses the category from the D_cat tag, stores it as the fix
 * index on the item handler's activity and shows dialog 6.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.xeudoxus.privacy.blocker.MainActivity;
import com.xeudoxus.privacy.blocker.R;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	ItemLongClickListener(DialogBuilder dialogBuilder) {
		this.builder = dialogBuilder;
	}

	private DialogBuilder builder;

	@Override
	public final boolean onItemLongClick(AdapterView parent,
			View view, int position, long id) {
		int category = Integer.parseInt(((CheckedTextView) view.findViewById(R.id.D_cat))
				.getTag().toString().trim());
		ItemHelpHandler handler = this.builder.itemHandler;
		MainActivity.setFixIndex(handler.activity, category);
		handler.activity.showDialog(6);
		// Returning true consumes the long press, so no normal click is handled after it.
		return true;
	}
}
