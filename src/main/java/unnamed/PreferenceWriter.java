/*
 * Writes the share string under the key "share" with commit, which blocks until the write
 * finishes, so a read right afterwards sees it; DetailsTest polls that key.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Stores the share text of the Details screen in the session preferences.
 */
public final class PreferenceWriter {
	public static void write(SharedPreferences prefs, String shareText) {
		prefs.edit().putString("share", shareText).commit();
	}
}
