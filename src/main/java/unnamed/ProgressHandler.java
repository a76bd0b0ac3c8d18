/*
 * Turns numbered messages from scans, database refreshes and downloads into UI changes on
 * MainActivity's shared static views and fields, on the thread of this handler's looper. Each case
 * of handleMessage handles one event. Typical steps are fading out the spinner, progress bar and
 * cancel button, setting statusText and statusView, enabling buttons, and showing alerts or
 * dialogs. Several cases read fields that the sender sets before posting, such as progressValue,
 * foundCategories, currentId, pendingResult and the selected set, so those must be written before
 * the message is sent. The memory info given at construction is only read, to request a garbage
 * collection when it reports low memory.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.xeudoxus.privacy.blocker.MainActivity;
import com.xeudoxus.privacy.blocker.R;

public final class ProgressHandler extends Handler {
	
	/**
	 * Package-private: DelayedDialogRunnable reads it to show its dialog.
	 */
	MainActivity activity;
	/**
	 * Its lowMemory flag is read in cases 2 and 12 to decide whether to call System.gc.
	 */
	private final ActivityManager.MemoryInfo memoryInfo;
	
	public ProgressHandler(MainActivity activity, final ActivityManager.MemoryInfo memoryInfo) {
		this.activity = activity;
		this.memoryInfo = memoryInfo;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// msg.what selects the event; values without a case fall through the switch and are
		// ignored.
		switch (msg.what) {
			case 1: // update progress bar and status for db refresh
					// hide controls on db refresh completed
				MainActivity.getSpinner().startAnimation(
						AnimationUtils.loadAnimation(
								activity.getBaseContext(),
								android.R.anim.fade_out));
				MainActivity.getSpinner().setVisibility(View.GONE);
				MainActivity.horizontalProgress.startAnimation(AnimationUtils.loadAnimation(activity.getBaseContext(),
						android.R.anim.fade_out));
				MainActivity.getCancelButton().startAnimation(
						AnimationUtils.loadAnimation(
								activity.getBaseContext(),
								android.R.anim.fade_out));
				MainActivity.horizontalProgress.setVisibility(View.GONE);
				MainActivity.getCancelButton().setVisibility(View.GONE);
				
				// Clears the remembered position before refreshCursor rebuilds the list.
				MainActivity.selectedPosition = -1;
				
				MainActivity.refreshCursor(activity);
				
				// Hiding the bottom bar also removes the bottom padding that case 6 adds, on
				// whichever of list or grid is in use.
				if (MainActivity.getBottomBar().getVisibility() == View.VISIBLE) {
					MainActivity.getBottomBar().startAnimation(
							AnimationUtils.loadAnimation(
									activity.getBaseContext(),
									R.anim.slide_out_bottom));
					MainActivity.getBottomBar().setVisibility(View.GONE);
					if (MainActivity.useListView) {
						activity.getListView().setPadding(0, 0, 0, 0);
					} else {
						MainActivity.getGridView().setPadding(0, 0, 0, 0);
					}
				}
				
				MainActivity.statusText = MainActivity.resources.getString(R.string.done_db);
				MainActivity.statusView.setText(MainActivity.statusText);
				Log.i(MainActivity.logTag, MainActivity.statusText);
				// When the named package is installed, DelayedDialogRunnable shows dialog 5 two
				// seconds later through uiHandler.
				if (MainActivity.isPackageInstalled(activity, "com.example.privacy.inspector")) {
					MainActivity.uiHandler.postDelayed(new DelayedDialogRunnable(this), 2000);
				}
				break;
			
			case 2: // Update progress bar per package scanned during db refresh
				// Case 2 advances progressValue by one per message, while case 12 only shows the
				// value the sender already set.
				MainActivity.progressValue++;
				MainActivity.horizontalProgress
						.setProgress(MainActivity.progressValue);
				if (!MainActivity.statusText.equals(MainActivity.statusView.getText())) {
					MainActivity.statusView.setText(MainActivity.statusText);
				}
				// A collection is requested after a progress step whenever the MemoryInfo reports
				// lowMemory.
				if (memoryInfo.lowMemory) {
					System.gc();
				}
				break;
			
			case 3: // update progress bar and status for post scan completed
				// Unlocks the screen orientation and clears busy once the post scan is complete.
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				
				MainActivity.busy = false;
				
				// With no search text and no selected set, the single-app prompt is used. With no
				// search text and a selected set, the multi-app prompt is used, formatted with
				// getAppTotal. Any search text is shown as it is.
				if ((MainActivity.getSearchResultsText() == null) && (MainActivity.getSelectedSet(activity) == null)) {
					MainActivity.statusText = MainActivity.resources.getString(R.string.select_s_app);
				} else if ((MainActivity.getSearchResultsText() == null) && (MainActivity.getSelectedSet(activity) != null)) {
					MainActivity.statusText = MainActivity.resources.getString(R.string.select_m_app, MainActivity.getAppTotal(activity));
				} else {
					MainActivity.statusText = MainActivity.getSearchResultsText();
				}
				MainActivity.statusView.setText(MainActivity.statusText);
				MainActivity.horizontalProgress.setVisibility(View.GONE);
				MainActivity.getCancelButton().setVisibility(View.GONE);
				MainActivity.getSearchButton().setVisibility(View.VISIBLE);
				// The clear button reappears only while a search query exists.
				if (MainActivity.getSearchQuery() != null) {
					MainActivity.getClearButton().setVisibility(View.VISIBLE);
				}
				
				MainActivity.clearWorker();
				
				MainActivity.clearScanThread(activity);
				
				// Tutorial 1 is shown once. first_1 turns false only when showTutorial returns
				// true, so a tutorial that was not shown is tried again on a later completion.
				if (MainActivity.isAutoMode(activity) && MainActivity.isListReady() && MainActivity.prefs.get("first_1", true)) {
					if (MainActivity.showTutorial(activity, 1)) MainActivity.prefs.put("first_1", false);
				}
				break;
			
			case 4: // update progress bar and status for single scan completed
				MainActivity.getScanButton().setEnabled(true);
				
				MainActivity.getSpinner().startAnimation(
						AnimationUtils.loadAnimation(
								activity.getBaseContext(),
								android.R.anim.fade_out));
				MainActivity.getSpinner().setVisibility(View.GONE);
				MainActivity.horizontalProgress.startAnimation(AnimationUtils.loadAnimation(activity.getBaseContext(),
						android.R.anim.fade_out));
				MainActivity.getCancelButton().startAnimation(
						AnimationUtils.loadAnimation(
								activity.getBaseContext(),
								android.R.anim.fade_out));
				MainActivity.horizontalProgress.setVisibility(View.GONE);
				MainActivity.getCancelButton().setVisibility(View.GONE);
				
				// The list is refreshed first; a separate cursor for currentId then supplies
				// db_date and found, and is closed at the end of this case.
				MainActivity.refreshCursor(activity);
				final Cursor freshCursor = MainActivity.appDb.getAppById(MainActivity.currentId);
				// The scan date is shown relative to now, to the minute.
				MainActivity.getDateView().setText(
						DateUtils.getRelativeTimeSpanString(MainActivity.parseDate(freshCursor.getString(freshCursor
								.getColumnIndex("db_date"))).longValue(),
								System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
								DateUtils.FORMAT_ABBREV_RELATIVE));
				
				// A foundCategories count above 0 enables Fix; the same number is the count given to the
				// plural strings.
				if (MainActivity.foundCategories > 0) {
					MainActivity.getFixButton().setEnabled(true);
					MainActivity.getDetailsButton().setEnabled(true);
					
					// A pendingResult of 2 replaces the high-risk check with a fixed notice.
					if (MainActivity.pendingResult != 2) {
						final String foundString = freshCursor.getString(freshCursor.getColumnIndex("found"));
						// warn when a high-risk item was found
						if (MainActivity.hasHighRiskItem(foundString)) {
							// getReinstallFlag chooses between two plural strings. foundCategories
							// is both the quantity and the format argument, so 3 selects the
							// plural form for 3 and puts 3 in the text.
							final String errorText = MainActivity.getReinstallFlag(activity) ? MainActivity.resources.getQuantityString(
									R.plurals.problem_found_s_1, MainActivity.foundCategories, MainActivity.foundCategories)
									: MainActivity.resources.getQuantityString(R.plurals.problem_found_s, MainActivity.foundCategories, MainActivity.foundCategories);
							MainActivity.showAlert(activity, errorText, 10 * 1000);
						}
					} else {
						MainActivity.showAlert(activity, "Fix results are not updated, modded .apk in /sdcard/", 10 * 1000);
					}
				} else {
					// With nothing found, Fix is disabled but Details stays enabled.
					MainActivity.getFixButton().setEnabled(false);
					MainActivity.getDetailsButton().setEnabled(true);
				}
				freshCursor.close();
				// -1 is a value case 7 treats like 0, so resetting it here keeps a later case 7
				// from alerting with this count.
				MainActivity.foundCategories = -1;
				break;
			
			case 5:
				// Slides the alert layout out, skipping the animation when it is not visible.
				if (MainActivity.getAlertLayout().getVisibility() == View.VISIBLE) {
					MainActivity.getAlertLayout().startAnimation(
							AnimationUtils.loadAnimation(
									activity.getBaseContext(),
									R.anim.slide_out_bottom));
					MainActivity.getAlertLayout().setVisibility(View.GONE);
				}
				break;
			
			case 6:
				// Reserves getBottomBarHeight of bottom padding under the list or grid; case 1 sets it
				// back to 0.
				if (MainActivity.useListView) {
					activity.getListView().setPadding(0, 0, 0, MainActivity.getBottomBarHeight(activity));
				} else {
					MainActivity.getGridView().setPadding(0, 0, 0, MainActivity.getBottomBarHeight(activity));
				}
				break;
			
			case 7: // problems found in an app during a multiple app scan
				MainActivity.refreshCursor(activity);
				// 0 and -1 both mean nothing to report. Otherwise the current app's found string
				// is checked, and a high-risk result alerts with foundCategories as quantity and
				// count, plus getPendingApk as a further argument.
				if ((MainActivity.foundCategories != 0) && (MainActivity.foundCategories != -1)) {
					final Cursor warningCursor = MainActivity.appDb.getAppById(MainActivity.currentId);
					if (MainActivity.hasHighRiskItem(warningCursor.getString(warningCursor.getColumnIndex("found")))) {
						MainActivity.showAlert(activity, MainActivity.resources.getQuantityString(
								R.plurals.problem_found_m, MainActivity.foundCategories, MainActivity.foundCategories,
								MainActivity.getPendingApk(activity)),
								10 * 1000);
					}
					warningCursor.close();
				}
				// Reset in every case 7 message, whether or not an alert was shown.
				MainActivity.foundCategories = -1;
				break;
			
			case 8: // handler for multi scan completed
				// arg1 is the marked count and arg2 the count of apps whose results were stored; the
				// status string takes the stored count first.
				final int markedCount = msg.arg1;
				final int storedCount = msg.arg2;
				
				MainActivity.getSpinner().startAnimation(
						AnimationUtils.loadAnimation(
								activity.getBaseContext(),
								android.R.anim.fade_out));
				MainActivity.getSpinner().setVisibility(View.GONE);
				MainActivity.horizontalProgress.startAnimation(AnimationUtils.loadAnimation(activity.getBaseContext(),
						android.R.anim.fade_out));
				MainActivity.getCancelButton().startAnimation(
						AnimationUtils.loadAnimation(
								activity.getBaseContext(),
								android.R.anim.fade_out));
				MainActivity.horizontalProgress.setVisibility(View.GONE);
				MainActivity.getCancelButton().setVisibility(View.GONE);
				
				// For example, 7 stored of 10 marked formats app_finished_m with 7, then 10.
				MainActivity.statusText = MainActivity.resources.getString(R.string.app_finished_m, storedCount, markedCount);
				Log.i(MainActivity.logTag, MainActivity.statusText);
				MainActivity.statusView.setText(MainActivity.statusText);
				
				MainActivity.getMarkedCountView().setText(
						MainActivity.resources.getString(R.string.t_marked,
								markedCount));
				
				// Re-enables the marked-scan controls that stay disabled while a multi scan runs,
				// then calls notifyFixed.
				MainActivity.getScanMarkedButton().setEnabled(true);
				MainActivity.getCancelMarkedButton().setEnabled(true);
				
				MainActivity.notifyFixed(activity);
				break;
			
			case 9: // handler for multi-selection
				final int marked = msg.arg1;
				final int total = msg.arg2;
				
				// arg1 carries the marked count and arg2 the total; multi_p takes total first,
				// then marked, then the selected app name.
				MainActivity.getMarkedCountView().setText(
						MainActivity.resources.getString(R.string.multi_p, total,
								marked, MainActivity.getSelectedAppName()));
				break;
			
			case 10:
				activity.showDialog(7);
				break;
			
			case 11: // handler for displaying custom toasts
				// The text comes in msg.obj, which must be a String or the cast throws, and the
				// duration comes in arg2.
				MainActivity.showAlert(activity, (String) msg.obj, msg.arg2);
				break;
			
			case 12: // update progress bar and status for db refresh
				// Unlike case 2, progressValue is not incremented here, so the sender must set it
				// before posting.
				MainActivity.horizontalProgress
						.setProgress(MainActivity.progressValue);
				if (!MainActivity.statusText.equals(MainActivity.statusView.getText())) {
					MainActivity.statusView.setText(MainActivity.statusText);
				}
				if (memoryInfo.lowMemory) {
					System.gc();
				}
				break;
			
			case 13: // download finished
				MainActivity.statusView.setText("Done!");
				MainActivity.getSpinner().startAnimation(
						AnimationUtils.loadAnimation(
								activity.getBaseContext(),
								android.R.anim.fade_out));
				MainActivity.getSpinner().setVisibility(View.GONE);
				MainActivity.horizontalProgress.startAnimation(AnimationUtils.loadAnimation(activity.getBaseContext(),
						android.R.anim.fade_out));
				MainActivity.getCancelButton().startAnimation(
						AnimationUtils.loadAnimation(
								activity.getBaseContext(),
								android.R.anim.fade_out));
				MainActivity.horizontalProgress.setVisibility(View.GONE);
				MainActivity.getCancelButton().setVisibility(View.GONE);
				
				// Clears busy when the download ends; cases 94 and 95 clear it on cancel and
				// failure as well.
				MainActivity.busy = false;
				
				MainActivity.showAlert(activity, "Downloaded Successfully! Please restart the app.", 10 * 1000);
				break;
			
			case 94: // download canceled
				MainActivity.statusView.setText("Canceled!");
				MainActivity.getSpinner().startAnimation(
						AnimationUtils.loadAnimation(
								activity.getBaseContext(),
								android.R.anim.fade_out));
				MainActivity.getSpinner().setVisibility(View.GONE);
				MainActivity.horizontalProgress.startAnimation(AnimationUtils.loadAnimation(activity.getBaseContext(),
						android.R.anim.fade_out));
				MainActivity.getCancelButton().startAnimation(
						AnimationUtils.loadAnimation(
								activity.getBaseContext(),
								android.R.anim.fade_out));
				MainActivity.horizontalProgress.setVisibility(View.GONE);
				MainActivity.getCancelButton().setVisibility(View.GONE);
				MainActivity.busy = false;
				break;
			
			case 95: // download failed
				MainActivity.statusView.setText("Failed!");
				MainActivity.getSpinner().startAnimation(
						AnimationUtils.loadAnimation(
								activity.getBaseContext(),
								android.R.anim.fade_out));
				MainActivity.getSpinner().setVisibility(View.GONE);
				MainActivity.horizontalProgress.startAnimation(AnimationUtils.loadAnimation(activity.getBaseContext(),
						android.R.anim.fade_out));
				MainActivity.getCancelButton().startAnimation(
						AnimationUtils.loadAnimation(
								activity.getBaseContext(),
								android.R.anim.fade_out));
				MainActivity.horizontalProgress.setVisibility(View.GONE);
				MainActivity.getCancelButton().setVisibility(View.GONE);
				MainActivity.busy = false;
				
				MainActivity.showAlert(activity, "Downloaded Failed! Please try again later.", 10 * 1000);
				
				// Of the three download outcomes, only failure calls notifyFixed.
				MainActivity.notifyFixed(activity);
				break;
			
			case 96: // A multi scan was canceled
				Log.e(MainActivity.logTag, "Canceled! " + MainActivity.getSelectedAppName());
				
				MainActivity.showAlert(activity, MainActivity.resources.getString(R.string.app_cancel,
						MainActivity.getSelectedAppName()), 5 * 1000);
				MainActivity.statusText = MainActivity.resources.getString(R.string.app_canceled);
				MainActivity.statusView.setText(MainActivity.statusText);
				
				// Recounts marked apps as the selection entries that are not -1; for example, {3,
				// -1, 8} gives 2.
				if (MainActivity.getSelectedSet(activity) != null) {
					final int[] selection = MainActivity.getSelectedSet(activity);
					int cnt = 0;
					for (final int item : selection) {
						if (item != -1) cnt++;
					}
					MainActivity.getMarkedCountView()
							.setText(MainActivity.resources.getString(R.string.t_marked,
									cnt));
				}
				
				MainActivity.horizontalProgress.setVisibility(View.GONE);
				MainActivity.getCancelButton().setVisibility(View.GONE);
				MainActivity.getSpinner().setVisibility(View.GONE);
				MainActivity.getScanButton().setEnabled(true);
				
				MainActivity.getScanMarkedButton().setEnabled(true);
				MainActivity.getCancelMarkedButton().setEnabled(true);
				
				// A getCurrentAppRow of -1 disables Fix and Details; 0 disables only Fix; any
				// other value enables both. Case 103 uses the same rule.
				if (MainActivity.getCurrentAppRow(activity) == -1) {
					MainActivity.getFixButton().setEnabled(false);
					MainActivity.getDetailsButton().setEnabled(false);
				} else {
					if (MainActivity.getCurrentAppRow(activity) == 0) {
						MainActivity.getFixButton().setEnabled(false);
					} else {
						MainActivity.getFixButton().setEnabled(true);
					}
					MainActivity.getDetailsButton().setEnabled(true);
				}
				break;
			
			case 97: // A multi scan is being canceled
				// busy is cleared here, at the canceling stage; case 96 leaves busy unchanged.
				MainActivity.busy = false;
				MainActivity.statusText = MainActivity.resources.getString(R.string.app_canceling);
				MainActivity.statusView.setText(MainActivity.statusText);
				break;
			
			case 98:
				MainActivity.getSpinner().startAnimation(
						AnimationUtils.loadAnimation(
								activity.getBaseContext(),
								android.R.anim.fade_out));
				MainActivity.getSpinner().setVisibility(View.GONE);
				
				MainActivity.busy = false;
				
				// The alert uses app_failed_s and the status line uses app_failed_m, both
				// formatted with the selected app name.
				MainActivity.showAlert(activity, MainActivity.resources.getString(R.string.app_failed_s,
						MainActivity.getSelectedAppName()), 10 * 1000);
				MainActivity.statusText = MainActivity.resources.getString(R.string.app_failed_m, MainActivity.getSelectedAppName());
				MainActivity.statusView.setText(MainActivity.statusText);
				MainActivity.horizontalProgress.setVisibility(View.GONE);
				MainActivity.getCancelButton().setVisibility(View.GONE);
				MainActivity.getScanButton().setEnabled(true);
				
				MainActivity.notifyFixed(activity);
				break;
			
			case 99:
				// The alert names getPendingApk. The status view is set again from the unchanged
				// statusText, and foundCategories is reset to -1 as in cases 4 and 7.
				MainActivity.showAlert(activity, MainActivity.resources.getString(R.string.app_failed_m, MainActivity.getPendingApk(activity)),
						5 * 1000);
				MainActivity.statusView.setText(MainActivity.statusText);
				MainActivity.foundCategories = -1;
				break;
			
			case 102:
				MainActivity.showAlert(activity, "Note, App is odexed (Fixing is not possible)", 10 * 1000);
				break;
			
			case 103:
				MainActivity.getSpinner().startAnimation(
						AnimationUtils.loadAnimation(
								activity.getBaseContext(),
								android.R.anim.fade_out));
				MainActivity.getSpinner().setVisibility(View.GONE);
				
				MainActivity.busy = false;
				MainActivity.getScanButton().setEnabled(true);
				// Re-enables Fix and Details with the same getCurrentAppRow rule as case 96 before
				// reporting that nothing was fixed.
				if (MainActivity.getCurrentAppRow(activity) == -1) {
					MainActivity.getFixButton().setEnabled(false);
					MainActivity.getDetailsButton().setEnabled(false);
				} else {
					if (MainActivity.getCurrentAppRow(activity) == 0) {
						MainActivity.getFixButton().setEnabled(false);
					} else {
						MainActivity.getFixButton().setEnabled(true);
					}
					MainActivity.getDetailsButton().setEnabled(true);
				}
				
				MainActivity.showAlert(activity, "Something is wrong, Nothing was fixed!", 10 * 1000);
				break;
		}
	}
}
