/*
 * Builds the settings screen from the preferences XML resource; PreferenceActivity writes each
 * change straight to the default shared preferences.
 */
package com.torrotor.matrix;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Stores the wallpaper's video scaling mode as pref_scaling_mode in the default shared preferences.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
