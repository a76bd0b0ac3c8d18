/*
 * Forwards a tap on a plain string row to the builder's itemClickListener, using the row position
 * as the index and the builder's dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener2 implements AdapterView.OnItemClickListener {
	ListItemClickListener2(DialogBuilder dialogBuilder) {
		this.builder = dialogBuilder;
	}

	private DialogBuilder builder;

	@Override
	public final void onItemClick(AdapterView parent,
			View view, int position, long id) {
		this.builder.itemClickListener.onClick(this.builder.dialog, position);
	}
}
