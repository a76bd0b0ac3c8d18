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
	public final boolean onItemLongClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// The index comes from the D_cat view's tag, not the list position, because rows for zero
		// flags are skipped. A tag that is not an integer string makes parseInt throw.
		Integer localInteger = Integer.valueOf(Integer
				.parseInt(((CheckedTextView) paramView.findViewById(R.id.D_cat))
						.getTag().toString().trim()));
		ItemHelpHandler localHandler = this.builder.itemHandler;
		ThemedDialog localThemedDialog = this.builder.dialog;
		// Records the index on the handler's activity, then opens dialog 6.
		MainActivity.setFixIndex(localHandler.activity, localInteger.intValue());
		localHandler.activity.showDialog(6);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
