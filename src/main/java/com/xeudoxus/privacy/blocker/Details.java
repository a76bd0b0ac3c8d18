package com.xeudoxus.privacy.blocker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import unnamed.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The selected app's found and fixed categories, and the ways to share them.
 */
public class Details extends Activity {
	static final String MAIL_URL = "http://www.vendor.example/mail";
	static final String TWEET_URL = "http://www.twitter.com/statuses/update";
	static final String POST_URL = "http://www.facebook.com/me/feed";
	private static SharedPreferences session;

	public Handler handler;
	public Runnable refreshTask = () -> {
		populateList(this, false, true);
		populateList(this, true, isFixed(this));
	};
	private String name;
	private String found;
	private String fixed;
	private boolean foundMode = true;
	private String[] contactEmails;
	private String contactName;
	private ActionPopup sharePopup;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		session = getSharedPreferences("session", MODE_PRIVATE);
		Cursor row = MainActivity.appDb.getAppById(MainActivity.currentId);
		name = row.getString(row.getColumnIndex("name"));
		found = row.getString(row.getColumnIndex("found"));
		fixed = row.getString(row.getColumnIndex("fixed"));
		row.close();
		setContentView(R.layout.details);
		((TextView) findViewById(R.id.details_title)).setText(name);
		gestureDetector = new GestureDetector(this, new GestureDirection());
		FlipTouchListener flip = new FlipTouchListener(this);
		findViewById(R.id.found_list).setOnTouchListener(flip);
		findViewById(R.id.fixed_list).setOnTouchListener(flip);
		getFoundButton(this).setOnClickListener(v -> showPage(true));
		getFixButton(this).setOnClickListener(v -> showPage(false));
		findViewById(R.id.share_button).setOnClickListener(v -> getSharePopup(this).showAtAnchor());
		findViewById(R.id.report_button).setOnClickListener(v -> showDialog(4));
		new DetailsLoaderThread(this).start();
	}

	private void showPage(boolean foundPage) {
		if (foundMode == foundPage) return;
		foundMode = foundPage;
		getFoundButton(this).setEnabled(!foundPage);
		getFixButton(this).setEnabled(foundPage);
		getFlipper(this).setDisplayedChild(foundPage ? 0 : 1);
		populateList(this, !foundPage, foundPage || isFixed(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		DialogBuilder builder = new DialogBuilder(this);
		builder.cancelable = true;
		builder.title = name;
		switch (id) {
			case 1:
				builder.items = contactEmails;
				builder.itemClickListener = new ChoiceDialogListener(this);
				builder.cancelListener = new CancelDialogListener(this);
				builder.setNegativeButton(getString(R.string.close), new CloseDialogListener(this));
				return builder.create();
			case 2: {
				View form = View.inflate(this, R.layout.email_form, null);
				EditText sender = (EditText) form.findViewById(R.id.email_name);
				EditText from = (EditText) form.findViewById(R.id.email_from);
				EditText to = (EditText) form.findViewById(R.id.email_to);
				EditText body = (EditText) form.findViewById(R.id.email_body);
				sender.setText(session.getString("email_name", ""));
				from.setText(session.getString("email_email", ""));
				to.setText(contactEmails == null ? "" : contactEmails[0]);
				body.setText(session.getString("share", ""));
				form.findViewById(R.id.email_contacts).setOnClickListener(v ->
						startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1));
				builder.setCustomView(form, null);
				builder.setPositiveButton(getString(R.string.send), new EmailDialogListener(this, sender, from, to, body));
				builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> removeDialog(2));
				return builder.create();
			}
			case 3: {
				final EditText text = new EditText(this);
				text.setText(session.getString("share", ""));
				builder.setCustomView(text, null);
				builder.setPositiveButton(getString(R.string.tweet), (dialog, which) -> {
					removeDialog(3);
					final String status = text.getText().toString();
					new Thread(() -> {
						int code = ReportSender.post(TWEET_URL, "status", status).status;
						if (code >= 200 && code < 300) handler.post(new TweetSentToast(this));
						else showMessage(this, "Could not tweet, Connection Failed", true);
					}).start();
				});
				builder.setNegativeButton(getString(R.string.cancel), new DismissDialogListener(this));
				return builder.create();
			}
			case 4:
				builder.message = getString(R.string.send_log_question);
				builder.setPositiveButton(getString(R.string.send), new FinishAfterDialogListener(this));
				builder.setNegativeButton(getString(R.string.cancel), new RemoveDialogListener(this));
				return builder.create();
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null || data.getData() == null) return;
		Cursor contact = getContentResolver().query(data.getData(),
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
		List<String> addresses = new ArrayList<String>();
		if (contact != null && contact.moveToFirst()) {
			contactName = contact.getString(1);
			Cursor emails = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Email.ADDRESS },
					ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { contact.getString(0) }, null);
			while (emails != null && emails.moveToNext()) addresses.add(emails.getString(0));
			if (emails != null) emails.close();
		}
		if (contact != null) contact.close();
		if (addresses.isEmpty()) return;
		contactEmails = addresses.toArray(new String[0]);
		removeDialog(2);
		showDialog(contactEmails.length > 1 ? 1 : 2);
	}

	/** Posts the share text to the post service; the outcome comes back through a Callback. */
	public void initFacebook() {
		final String text = session.getString("share", "");
		final Callback callback = new Callback() {
			@Override
			public void onResponse(Response response) {
				if (response.status >= 200 && response.status < 300) {
					Bundle data = new Bundle();
					data.putString("body", response.body);
					onSuccess(data);
				} else {
					onFailed(new ApiException(response.body, "http", response.status));
				}
				onFinished();
			}

			@Override
			public void onSuccess(Bundle data) {
				showMessage(Details.this, "Posted!", true);
			}

			@Override
			public void onFailed(ApiException exception) {
				showMessage(Details.this, "Could not post, Connection Failed", true);
			}

			@Override
			public void onFinished() {
			}
		};
		new Thread(() -> callback.onResponse(ReportSender.post(POST_URL, "message", text))).start();
	}

	public Boolean sendEmail(String to, String subject, String name, String from, String body) {
		return ReportSender.post(MAIL_URL, "to", to, "subject", subject, "name", name, "from", from, "body", body).status == 200;
	}

	public static SharedPreferences getSessionPreferences() { return session; }
	public static Handler getUiHandler(Details d) { return d.handler; }
	public static ActionPopup getSharePopup(Details d) {
		if (d.sharePopup == null) {
			d.sharePopup = new ActionPopup(d.findViewById(R.id.share_button));
			String[] labels = { "E-mail", "Tweet", "Post" };
			View.OnClickListener[] listeners = { new EmailShareListener(d), new TwitterShareListener(d), new FacebookShareListener(d) };
			int[] icons = { R.drawable.s_a, R.drawable.s_b, R.drawable.s_c };
			for (int i = 0; i < labels.length; i++) {
				AppEntry entry = new AppEntry();
				entry.label = labels[i];
				entry.icon = d.getResources().getDrawable(icons[i]);
				entry.clickListener = listeners[i];
				d.sharePopup.addAction(entry);
			}
		}
		return d.sharePopup;
	}
	public static GestureDetector getGestureDetector(Details d) { return d.gestureDetector; }
	public static boolean isFoundMode(Details d) { return d.foundMode; }
	public static void setFoundMode(Details d, boolean foundMode) { d.foundMode = foundMode; }
	public static Button getFixButton(Details d) { return (Button) d.findViewById(R.id.fixed_button); }
	public static Button getFoundButton(Details d) { return (Button) d.findViewById(R.id.found_button); }
	public static ViewFlipper getFlipper(Details d) { return (ViewFlipper) d.findViewById(R.id.flipper); }
	public static boolean isFixed(Details d) { return d.fixed != null && !d.fixed.equals("-1"); }
	public static String[] getContactEmails(Details d) { return d.contactEmails; }
	public static void clearContactEmails(Details d) { d.contactEmails = null; }
	public static void clearContactName(Details d) { d.contactName = null; }

	public static void showMessage(Details d, String text, boolean isLong) {
		d.runOnUiThread(new ToastRunnable(d, text, isLong));
	}

	/** Locks the current orientation; true when it is portrait. */
	public static Boolean getOrientationLock(Details d) {
		return MainActivity.getOrientationResult(d);
	}

	/** The app's name and its found and fixed categories, as shared. */
	public static String buildShareTextFor(Details d) {
		return d.name + " - found: " + categories(d.found) + "; fixed: " + categories(d.fixed);
	}

	private static String categories(String counts) {
		if (MainActivity.sumIndices(counts) == -1) return "-";
		List<String> found = categoryLines(counts, "%s (%d)");
		return found.isEmpty() ? "none" : TextUtils.join(", ", found);
	}

	/** One line per category whose count is above 0, formatted from its name and count. */
	private static List<String> categoryLines(String counts, String format) {
		String[] names = MainActivity.resources.getStringArray(R.array.sca);
		int[] values = MainActivity.parseIndices(counts);
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < values.length && i < names.length; i++) {
			if (values[i] > 0) lines.add(String.format(format, names[i], values[i]));
		}
		return lines;
	}

	/** Fills the found list, or the fixed list, with the categories whose count is above 0. */
	public static void populateList(Details d, boolean fixedList, boolean available) {
		String counts = fixedList ? d.fixed : d.found;
		int sum = MainActivity.sumIndices(counts);
		List<String> lines = !available || sum == -1 || (fixedList && sum == 0)
				? Collections.singletonList(d.getString(fixedList ? R.string.never_fixed : R.string.not_scanned))
				: categoryLines(counts, "%s: %d");
		((ListView) d.findViewById(fixedList ? R.id.fixed_list : R.id.found_list))
				.setAdapter(new ArrayAdapter<String>(d, android.R.layout.simple_list_item_1, lines));
	}
}
