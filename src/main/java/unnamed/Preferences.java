/*
 * Thin wrapper over the default SharedPreferences. Reads pass the caller's default straight
 * through, and every write commits synchronously. A test can therefore change a value and at once
 * trigger a refresh or resume that reads it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wraps the default SharedPreferences, the ones the Settings screen edits.
 */
public final class Preferences {
	private final SharedPreferences prefs;

	public Preferences(Context context) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public final String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public final boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	/**
	 * Same lookup as getBoolean.
	 */
	public final boolean get(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	/**
	 * commit returns only after the value is stored, unlike apply, so the next read in the same
	 * flow sees the new value.
	 */
	public final void put(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public final void put(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * Delegates to the boolean put, so it also commits synchronously.
	 */
	public final void setBoolean(String key, boolean value) {
		put(key, value);
	}
}
