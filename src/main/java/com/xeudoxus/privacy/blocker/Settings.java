/*
 * Shows the preference screen inflated from R.xml.settings; the framework stores each change, so
 * the activity needs no code of its own.
 */
package com.xeudoxus.privacy.blocker;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** Edits the preferences that the app reads, in the default SharedPreferences. */
public class Settings extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
