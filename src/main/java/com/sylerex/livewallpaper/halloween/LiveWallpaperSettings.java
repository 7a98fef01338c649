/*
 * Shows the preference screen from R.xml.settings, whose values go to the default shared
 * preferences the engine watches.
 */
package com.sylerex.livewallpaper.halloween;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen: the choice of theme.
 */
public class LiveWallpaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
