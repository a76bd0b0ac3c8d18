/*
 * Gathers dialog settings through public fields and setter calls, and then create() inflates
 * R.layout.dialog into a ThemedDialog. It fills in the title, icon, list, buttons, message and an
 * optional custom view, and hides each part left unset. The list has one of two forms: category
 * rows built from resource arrays for each nonzero entry of itemFlags, or plain strings from
 * items, and itemFlags wins when both are set. The click wrappers made here keep the builder and
 * read its listeners and dialog only at click time, so the setters must run before create(), and
 * dialog stays null until create() has run.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xeudoxus.privacy.blocker.MainActivity;
import com.xeudoxus.privacy.blocker.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class DialogBuilder {

	public DialogBuilder(Context context) {
		this.context = context;
	}
	
	private Context context;
	public String title;
	public Bitmap icon;
	public String message;
	public String[] items;
	public boolean cancelable;
	public DialogInterface.OnCancelListener cancelListener;
	public DialogInterface.OnClickListener itemClickListener;
	public ItemHelpHandler itemHandler;
	public int[] itemFlags;
	public View customView;
	/**
	 * These fields are package-private so the click wrapper classes can read the listeners and the
	 * built dialog directly when a click arrives.
	 */
	DialogInterface.OnClickListener contentListener;
	ThemedDialog dialog;
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener neutralListener;
	DialogInterface.OnClickListener negativeListener;
	static ListView listView;
	private String positiveText;
	private String neutralText;
	private String negativeText;
	
	DialogBuilder() {
	}

	/**
	 * Removes either one leading pair of dashes or else a single dash: "--a" and "-a" both give
	 * "a", "---a" gives "-a", and null stays null.
	 */
	public static String stripDashes(String text) {
		if (text == null)
			return null;
		if (text.startsWith("--"))
			return text.substring(2);
		if (text.startsWith("-"))
			return text.substring(1);
		return text;
	}

	public final ThemedDialog create() {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService("layout_inflater");
		// The new dialog is stored in the field at once, because the list and button wrappers pass
		// this.dialog to their listeners.
		ThemedDialog dialog = (this.dialog = new ThemedDialog(
				this.context));
		dialog.setOnCancelListener(this.cancelListener);
		View layout = inflater.inflate(
				R.layout.dialog, null);
		dialog.addContentView(layout,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) layout.findViewById(R.id.title)).setText(this.title);
		((TextView) layout.findViewById(R.id.title)).setTypeface(MainActivity.appTypeface);
		((ImageView) layout.findViewById(R.id.icon)).setImageBitmap(this.icon);
		
		// When the dialog is not cancelable, BackKeyListener consumes the back key, so pressing
		// back cannot close the dialog.
		if (!this.cancelable)
			this.dialog.setOnKeyListener(new BackKeyListener());
		
		// Row x takes entry x of the sca, sd and sc arrays and gets the text of x as its id, so
		// itemFlags positions must line up with those arrays. For example, flags {0, 1, 1} produce
		// rows for categories 1 and 2 only.
		if (this.itemFlags != null) {
			ArrayList rows = new ArrayList();
			HashMap row = new HashMap();
			String[] cat = MainActivity.resources.getStringArray(R.array.sca);
			String[] des = MainActivity.resources.getStringArray(R.array.sd);
			String[] tL = MainActivity.resources.getStringArray(R.array.sc);
			int x = 0;
			while (x < this.itemFlags.length) {
				if (this.itemFlags[x] != 0) {
					// The map made before the loop is used only for index 0, and each later
					// flagged index gets a fresh map so rows already added are not overwritten.
					if (x != 0) {
						row = new HashMap();
					}
					row.put("Cat", cat[x]);

					row.put("Des", des[x]);

					row.put("id", String.valueOf(x));

					row.put("TL", tL[x]);

					rows.add(row);
				}
				x++;
			}
			// listView is static, so it always points to the list of the dialog that was created
			// last.
			listView = (ListView) layout
					.findViewById(R.id.ListItems);
			// Only Cat and Des are bound to views here. The click wrappers parse the category from
			// the D_cat view's tag instead of using the row position, because skipped categories
			// shift positions.
			listView.setAdapter(new CategoryAdapter(this, this.dialog.getContext(),
					rows, new String[] { "Cat", "Des" }, new int[] {
							R.id.D_cat, R.id.D_des }));
			if (this.itemHandler != null) {
				listView.setOnItemLongClickListener(new ItemLongClickListener(this));
			}
			if (this.itemClickListener != null) {
				listView.setOnItemClickListener(new ItemClickListener(this));
			}
		} else if (this.items != null) {
			listView = (ListView) layout
					.findViewById(R.id.ListItems);
			// In plain string mode, ListItemClickListener2 reports the row position itself as the
			// index.
			listView.setAdapter(new ArrayAdapter(this.dialog.getContext(),
					R.layout.email_list, this.items));
			if (this.itemClickListener != null) {
				listView.setOnItemClickListener(new ListItemClickListener2(this));
			}
		} else {
			layout.findViewById(R.id.ListItems).setVisibility(View.GONE);
		}
		// Each button is shown only when its text is set. If a text is set with no listener, the
		// button is visible but gets no click handler here.
		if (this.positiveText != null) {
			((Button) layout.findViewById(R.id.positiveButton))
					.setText(this.positiveText);
			((Button) layout.findViewById(R.id.positiveButton)).setTypeface(MainActivity.appTypeface);
			if (this.positiveListener != null) {
				((Button) layout
						.findViewById(R.id.positiveButton)).setOnClickListener(new PositiveClickListener(this));
			}
		} else {
			layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
		}
		if (this.neutralText != null) {
			((Button) layout.findViewById(R.id.neutralButton))
					.setText(this.neutralText);
			((Button) layout.findViewById(R.id.neutralButton)).setTypeface(MainActivity.appTypeface);
			if (this.neutralListener != null) {
				((Button) layout.findViewById(R.id.neutralButton))
						.setOnClickListener(new NeutralClickListener(this));
			}
		} else {
			layout.findViewById(R.id.neutralButton).setVisibility(View.GONE);
		}
		if (this.negativeText != null) {
			((Button) layout.findViewById(R.id.negativeButton))
					.setText(this.negativeText);
			((Button) layout.findViewById(R.id.negativeButton)).setTypeface(MainActivity.appTypeface);
			if (this.negativeListener != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setOnClickListener(new NegativeButtonListener(this));
			}
		} else {
			layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
		}
		if (this.message != null) {
			((TextView) layout.findViewById(R.id.message))
					.setText(this.message);
			((TextView) layout.findViewById(R.id.message)).setTypeface(MainActivity.appTypeface);
		} else if (this.message == null) {
			((TextView) layout.findViewById(R.id.message)).setVisibility(View.GONE);
		}
		// The custom view replaces everything inside R.id.content. With a content listener, it
		// must contain Buttons l_b1 to l_b5, because each is looked up and cast with no null
		// check; l_b3 to l_b5 report indices 2 to 4.
		if (this.customView != null) {
			((LinearLayout) layout.findViewById(R.id.content))
					.removeAllViews();
			((LinearLayout) layout.findViewById(R.id.content)).addView(this.customView,
							new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (this.contentListener != null) {
				((Button) this.customView.findViewById(R.id.l_b1))
						.setOnClickListener(new FirstItemListener(this));
				((Button) this.customView.findViewById(R.id.l_b2))
						.setOnClickListener(new SecondItemListener(this));
				((Button) this.customView.findViewById(R.id.l_b3))
						.setOnClickListener(new CustomButtonL3Listener(this));
				((Button) this.customView.findViewById(R.id.l_b4))
						.setOnClickListener(new CustomButtonL4Listener(this));
				((Button) this.customView.findViewById(R.id.l_b5))
						.setOnClickListener(new CustomButtonL5Listener(this));
			}
		}
		this.dialog.setContentView(layout);
		return this.dialog;
	}

	/**
	 * The setters only store values and return this for chaining; nothing takes effect until
	 * create() runs.
	 */
	public final DialogBuilder setCustomView(View view,
			DialogInterface.OnClickListener listener) {
		this.customView = view;
		this.contentListener = listener;
		return this;
	}

	public final DialogBuilder setNegativeButton(String text,
			DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	public final DialogBuilder setNeutralButton(String text,
			DialogInterface.OnClickListener listener) {
		this.neutralText = text;
		this.neutralListener = listener;
		return this;
	}

	public final DialogBuilder setPositiveButton(String text,
			DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}
}
