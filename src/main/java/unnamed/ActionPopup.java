/*
 * Collects action entries and, on showAtAnchor, puts them in a newly built ListView that becomes
 * the popup's content, dropped down below the anchor view. Each row shows an entry's icon and
 * label, and a tap runs that entry's own click listener with the row view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xeudoxus.privacy.blocker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list of actions (icon and label) shown at its anchor view.
 */
public final class ActionPopup extends PopupHelper {
	public int animationStyle;
	/**
	 * Rows appear in the order the entries were added.
	 */
	private final List<AppEntry> actions = new ArrayList<AppEntry>();

	public ActionPopup(View anchor) {
		super(anchor);
	}

	public final void addAction(AppEntry entry) {
		actions.add(entry);
	}

	/**
	 * A new ListView and adapter are built on every call, so the content holds every entry added
	 * up to that point.
	 */
	public final void showAtAnchor() {
		Context context = anchorView.getContext();
		ListView list = new ListView(context);
		list.setAdapter(new EntryAdapter(context, actions));
		setContentView(list);
		show();
		popupWindow.showAsDropDown(anchorView);
	}

	private static final class EntryHolder extends ViewHolder {
		View row;
		ImageView icon;
		TextView label;
	}

	private static final class EntryAdapter extends AppListAdapter {
		EntryAdapter(Context context, List items) {
			super(context, items);
		}

		@Override
		protected ViewHolder createHolder(View view) {
			EntryHolder holder = new EntryHolder();
			holder.row = view;
			holder.icon = (ImageView) view.findViewById(R.id.entry_icon);
			holder.label = (TextView) view.findViewById(R.id.entry_label);
			return holder;
		}

		@Override
		protected void bindHolder(ViewHolder holder) {
			final EntryHolder entryHolder = (EntryHolder) holder;
			// The cast needs every item to be an AppEntry, which is all that addAction can put in
			// the list.
			AppEntry entry = (AppEntry) holder.item;
			entryHolder.icon.setImageDrawable(entry.icon);
			entryHolder.label.setText(entry.label);
			// The listener is made again on every bind, so a recycled row always fires the entry
			// it now shows; entryHolder is captured so that the row view itself is handed to
			// onClick.
			entryHolder.row.setOnClickListener(new HolderClickListener(holder) {
				@Override
				public void onItemClick(ViewHolder clicked) {
					((AppEntry) clicked.item).clickListener.onClick(entryHolder.row);
				}
			});
		}
	}
}
