/*
 * Turns a tap on a category row into a call to the builder's itemClickListener. It passes the
 * integer parsed from the trimmed tag of the D_cat view rather than the row position, so
 * categories keep their numbers even when earlier ones are skipped.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.xeudoxus.privacy.blocker.R;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	ItemClickListener(DialogBuilder dialogBuilder) {
		this.builder = dialogBuilder;
	}

	private DialogBuilder builder;

	@Override
	public final void onItemClick(AdapterView parent,
			View view, int position, long id) {
		int cat = Integer.parseInt(((CheckedTextView) view.findViewById(R.id.D_cat)).getTag().toString().trim());
		this.builder.itemClickListener.onClick(this.builder.dialog, cat);
	}
}
