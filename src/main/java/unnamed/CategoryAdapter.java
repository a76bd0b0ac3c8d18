/*
 * Binds category rows from data maps into R.layout.category_row, and adds what SimpleAdapter alone
 * does not: the row's category index as the D_cat view's tag, and a check mark taken from the
 * ListView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.xeudoxus.privacy.blocker.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of dialog 0: each D_cat carries its category index ("id") as tag, which the click listeners
 * read, and shows the list's checked state.
 */
public final class CategoryAdapter extends SimpleAdapter {
	public CategoryAdapter(DialogBuilder builder, Context context, List<? extends Map<String, ?>> data, String[] from, int[] to) {
		super(context, data, R.layout.category_row, from, to);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		CheckedTextView category = (CheckedTextView) view.findViewById(R.id.D_cat);
		category.setTag(((Map) getItem(position)).get("id"));
		// Read from the list on every call because a recycled row view would otherwise keep the
		// check of an earlier position; parent must be a ListView.
		category.setChecked(((ListView) parent).isItemChecked(position));
		return view;
	}
}
