/*
 * Handles the item picked in the per-app dialog (dialog 1), using the app package stored on the
 * activity. Item 0 launches the app, 1 uninstalls it, 2 drops it from the app database and resets
 * the bottom bar, 3 uninstalls or restores from a backup APK, and 4 opens a popup of four failure
 * reports. Items 0 to 2 remove dialog 1 themselves, item 3 does so only on its uninstall path, and
 * item 4 leaves that to the report listeners.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.xeudoxus.privacy.blocker.MainActivity;
import com.xeudoxus.privacy.blocker.R;

import java.io.File;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Left package-private because the four report listeners built in case 4 reach the activity
     * through this field.
     */
    MainActivity activity;
    /**
     * Only index 3 is read, as the anchor for the report popup, so the array needs at least four
     * entries when item 4 is picked.
     */
    private final TextView[] views;

    public MainDialogClickListener(MainActivity activity, TextView[] views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: {
                // Launch the selected app's launcher activity
                Intent intent = new Intent("android.intent.action.MAIN");
                String packageName = null;
                String activityName = null;
                // The query runs before LAUNCHER is added, so it matches every MAIN activity. The
                // first package that starts with the stored name wins, which means a.bc also
                // matches a stored a.b.
                for (ResolveInfo resolveInfo : this.activity.getPackageManager().queryIntentActivities(intent, 0)) {
                    if (!resolveInfo.activityInfo.packageName.startsWith(MainActivity.getAppPackage(this.activity))) continue;
                    packageName = resolveInfo.activityInfo.packageName;
                    activityName = resolveInfo.activityInfo.name;
                    break;
                }
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // Without a match, the intent carries no component and the system resolves it from
                // its action and category alone.
                if (packageName != null && activityName != null) {
                    intent.setClassName(packageName, activityName);
                }
                this.activity.startActivity(intent);
                this.activity.removeDialog(1);
                break;
            }
            case 1: {
                // Plain uninstall through the system DELETE screen. The outcome returns to the
                // activity under REQUEST_UNINSTALL.
                Uri uri = Uri.parse("package:" + MainActivity.getAppPackage(this.activity));
                Intent intent = new Intent("android.intent.action.DELETE", uri);
                intent.putExtra("package", MainActivity.getAppPackage(this.activity));
                this.activity.startActivityForResult(intent, MainActivity.REQUEST_UNINSTALL);
                this.activity.removeDialog(1);
                break;
            }
            case 2: {
                // The row is deleted using the current id and the cursor is refreshed before the
                // icon, package and label are cleared.
                MainActivity.appDb.deleteApp(MainActivity.getCurrentDbId(this.activity));
                MainActivity.refreshCursor(this.activity);
                this.activity.removeDialog(1);
                MainActivity.clearAppIcon(this.activity);
                MainActivity.setAppPackage(this.activity, null);
                MainActivity.setAppLabel(this.activity, null);
                // The rest runs only if the bottom bar is visible: it slides out and is hidden,
                // and the padding on whichever of list or grid is in use is set to zero.
                if (MainActivity.getBottomBar().getVisibility() != View.VISIBLE) break;
                MainActivity.getBottomBar().startAnimation(AnimationUtils.loadAnimation(this.activity.getBaseContext(), R.anim.slide_out_bottom));
                MainActivity.getBottomBar().setVisibility(View.GONE);
                if (MainActivity.useListView) {
                    this.activity.getListView().setPadding(0, 0, 0, 0);
                } else {
                    MainActivity.getGridView().setPadding(0, 0, 0, 0);
                }
                // -1 marks no selected row, the value AutoScrollRunnable2 treats as unset.
                MainActivity.selectedPosition = -1;
                // With a selected set, the B panel and scan-db button are hidden, the C panel and
                // scan button are shown, and the selection is then cleared.
                if (MainActivity.getSelectedSet(this.activity) == null) break;
                MainActivity.getMainBottomB().setVisibility(View.GONE);
                MainActivity.getMainBottomC().setVisibility(View.VISIBLE);
                MainActivity.getScanDbButton().setVisibility(View.GONE);
                MainActivity.getScanButton().setVisibility(View.VISIBLE);
                MainActivity.clearSelection(this.activity);
                break;
            }
            case 3: {
                // When getSourceDir gives a path, the app is uninstalled only if a backup with the
                // same file name exists in the backup directory. That backup path is stored as the
                // original APK path first.
                String sourceDir = MainActivity.getSourceDir(this.activity, MainActivity.getAppPackage(this.activity));
                String backupDir = MainActivity.sdcardDir + new String(ApkProcessor.backupDir);
                if (sourceDir != null) {
                    // If the source file is missing, nothing else happens on this click.
                    if (!FileUtils.isExistingFile(sourceDir)) break;
                    MainActivity.setOriginalApkPath(this.activity, backupDir + FileUtils.getFileName(sourceDir));
                    if (FileUtils.isExistingFile(MainActivity.getOriginalApkPath(this.activity))) {
                        Uri uri = Uri.parse("package:" + MainActivity.getAppPackage(this.activity));
                        Intent intent = new Intent("android.intent.action.DELETE", uri);
                        intent.putExtra("package", MainActivity.getAppPackage(this.activity));
                        // Unlike the plain uninstall in item 1, this request also sets
                        // DATA_REMOVED and returns under REQUEST_LONG_UNINSTALL.
                        intent.putExtra("android.intent.extra.DATA_REMOVED", MainActivity.getAppPackage(this.activity));
                        this.activity.startActivityForResult(intent, MainActivity.REQUEST_LONG_UNINSTALL);
                        this.activity.removeDialog(1);
                        break;
                    }
                    MainActivity.showAlert(this.activity, "Original backup not found!", 10000);
                    Log.e(MainActivity.logTag, "Original backup not found!");
                    break;
                }
                // With no source path, a backup is offered to the installer: for package a.b it
                // tries backupDir + a.b-1.apk first, then a.b-2.apk. Both return under
                // REQUEST_REVERT.
                if (FileUtils.isExistingFile(backupDir + MainActivity.getAppPackage(this.activity) + "-1.apk")) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.fromFile(new File(backupDir + MainActivity.getAppPackage(this.activity) + "-1.apk")), "application/vnd.android.package-archive");
                    this.activity.startActivityForResult(intent, MainActivity.REQUEST_REVERT);
                    break;
                }
                if (FileUtils.isExistingFile(backupDir + MainActivity.getAppPackage(this.activity) + "-2.apk")) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.fromFile(new File(backupDir + MainActivity.getAppPackage(this.activity) + "-2.apk")), "application/vnd.android.package-archive");
                    this.activity.startActivityForResult(intent, MainActivity.REQUEST_REVERT);
                    break;
                }
                // Reached only when neither numbered backup exists.
                Log.e(MainActivity.logTag, "App not found on phone!");
                MainActivity.showAlert(this.activity, "App not found on phone!", 10000);
                break;
            }
            case 4: {
                // All four entries share this popup instance, so each entry's listener can dismiss
                // it after sending its report.
                ActionPopup popup = new ActionPopup(this.views[3]);
                AppEntry appEntry = new AppEntry();
                appEntry.label = "App would not scan";
                appEntry.icon = this.activity.getResources().getDrawable(R.drawable.s_a);
                appEntry.clickListener = new ScanFailListener(this, popup);
                AppEntry appEntry2 = new AppEntry();
                appEntry2.label = "App failed on smali";
                appEntry2.icon = this.activity.getResources().getDrawable(R.drawable.s_b);
                appEntry2.clickListener = new SmaliFailListener(this, popup);
                AppEntry appEntry3 = new AppEntry();
                appEntry3.label = "App failed on signing";
                appEntry3.icon = this.activity.getResources().getDrawable(R.drawable.s_c);
                appEntry3.clickListener = new SigningFailListener(this, popup);
                AppEntry appEntry4 = new AppEntry();
                appEntry4.label = "App failed on install";
                appEntry4.icon = this.activity.getResources().getDrawable(R.drawable.s_d);
                appEntry4.clickListener = new InstallFailListener(this, popup);
                popup.addAction(appEntry);
                popup.addAction(appEntry2);
                popup.addAction(appEntry3);
                popup.addAction(appEntry4);
                popup.animationStyle = 5;
                popup.showAtAnchor();
                break;
            }
        }
    }
}
