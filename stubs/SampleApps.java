/*
 * Stand-in for the device's installed apps: sample APKs assembled from small smali texts (classes.dex,
 * and a binary manifest made by aapt), installed on the Robolectric device with ShadowPackageManager.
 */
package stubs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;

import org.jf.smali.Smali;
import org.jf.smali.SmaliOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

public final class SampleApps {
	/** Package, label, version, colour of the icon, smali of its one class. */
	public static final String[][] APPS = {
		{ "com.example.weather", "Weather Now", "1.2", "#FF1E88E5",
			".class public Lcom/example/weather/Main;\n.super Ljava/lang/Object;\n"
			+ ".method public static run(Landroid/telephony/TelephonyManager;Landroid/location/LocationManager;Landroid/content/pm/PackageManager;)V\n"
			+ ".registers 5\n"
			+ "invoke-virtual {p0}, Landroid/telephony/TelephonyManager;->getDeviceId()Ljava/lang/String;\n"
			+ "invoke-virtual {p0}, Landroid/telephony/TelephonyManager;->getImei()Ljava/lang/String;\n"
			+ "const-string v0, \"gps\"\n"
			+ "invoke-virtual {p1, v0}, Landroid/location/LocationManager;->getLastKnownLocation(Ljava/lang/String;)Landroid/location/Location;\n"
			+ "const/4 v0, 0\n"
			+ "invoke-virtual {p2, v0}, Landroid/content/pm/PackageManager;->getInstalledPackages(I)Ljava/util/List;\n"
			+ "return-void\n.end method\n" },
		{ "com.example.social", "Social Chat", "3.1", "#FF43A047",
			".class public Lcom/example/social/Main;\n.super Ljava/lang/Object;\n"
			+ ".method public static run(Landroid/content/ContentResolver;Landroid/telephony/TelephonyManager;Landroid/accounts/AccountManager;)Ljava/lang/String;\n"
			+ ".registers 5\n"
			+ "invoke-virtual {p1}, Landroid/telephony/TelephonyManager;->getLine1Number()Ljava/lang/String;\n"
			+ "invoke-virtual/range {p2 .. p2}, Landroid/accounts/AccountManager;->getAccounts()[Landroid/accounts/Account;\n"
			+ "const-string v0, \"android_id\"\n"
			+ "invoke-static {p0, v0}, Landroid/provider/Settings$Secure;->getString(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;\n"
			+ "move-result-object v0\nreturn-object v0\n.end method\n" },
		{ "com.example.notes", "Quick Notes", "2.0", "#FFFB8C00",
			".class public Lcom/example/notes/Main;\n.super Ljava/lang/Object;\n"
			+ ".method public static run(Ljava/lang/String;)I\n.registers 2\n"
			+ "invoke-virtual {p0}, Ljava/lang/String;->length()I\nmove-result v0\nreturn v0\n.end method\n" } };

	/** Builds the APK of one sample as dir/pkg-1.apk; without smali it has no classes.dex. */
	public static File build(File dir, String pkg, String version, String smali) throws Exception {
		File manifest = new File(dir, pkg + "/AndroidManifest.xml");
		manifest.getParentFile().mkdirs();
		Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
				+ "\" android:versionName=\"" + version + "\"><uses-sdk android:minSdkVersion=\"21\" /><application /></manifest>").getBytes("UTF-8"));
		File base = new File(dir, pkg + ".ap_");
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", base.getPath()).inheritIO().start();
		if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");
		File apk = new File(dir, pkg + "-1.apk");
		// An APK installed on a device must be signed, but this archive only copies the aapt
		// output and adds classes.dex, with no signature entries.
		try (ZipFile in = new ZipFile(base); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
			for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
				ZipEntry entry = e.nextElement();
				out.putNextEntry(new ZipEntry(entry.getName()));
				out.write(in.getInputStream(entry).readAllBytes());
			}
			if (smali != null) {
				File source = new File(dir, pkg + ".smali");
				File dex = new File(dir, pkg + ".dex");
				Files.write(source.toPath(), smali.getBytes("UTF-8"));
				SmaliOptions options = new SmaliOptions();
				options.outputDexFile = dex.getPath();
				options.jobs = 1;
				if (!Smali.assemble(options, source.getPath())) throw new IllegalStateException("smali failed");
				out.putNextEntry(new ZipEntry("classes.dex"));
				out.write(Files.readAllBytes(dex.toPath()));
			}
		}
		return apk;
	}

	/** Installs a package on the Robolectric device, its sourceDir being the given APK. */
	public static void install(Context context, String pkg, String label, String version, String color, File apk) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		// A null apk leaves both source paths null, which an app installed on a real device always
		// has.
		info.applicationInfo.sourceDir = apk == null ? null : apk.getPath();
		info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
		shadowOf(context.getPackageManager()).installPackage(info);
		// The icon is a plain colour fill, not one loaded from the app's own resources as the real
		// package manager would.
		shadowOf(context.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(android.graphics.Color.parseColor(color)));
	}

	/** Builds and installs every sample app; their APKs go to dir. */
	public static void installAll(Context context, File dir) throws Exception {
		for (String[] app : APPS) {
			install(context, app[0], app[1], app[2], app[3], build(dir, app[0], app[2], app[4]));
		}
	}
}
