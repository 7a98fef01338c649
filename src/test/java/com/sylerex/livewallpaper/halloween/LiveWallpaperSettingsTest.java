/*
 * Follows the settings path to its end: reads the settingsActivity attribute from the wallpaper's
 * XML, starts that activity and changes its theme list, after which the running engine, listening
 * to the same default shared preferences, draws the new theme on its next frame. A second test
 * stores a value that names no theme and expects a black screen with no bitmaps drawn.
 */
package com.sylerex.livewallpaper.halloween;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xmlpull.v1.XmlPullParser;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperSettingsTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void settingsFromWallpaperXmlSwitchTheRunningWallpaperToPumpkinsOnly() throws Exception {
		XmlResourceParser wallpaper = mContext.getResources().getXml(R.xml.wallpaper);
		// Skips to the root element, whose attributes name the settings activity's class.
		while (wallpaper.getEventType() != XmlPullParser.START_TAG) {
			wallpaper.next();
		}
		// The attribute must hold a full class name, since Class.forName loads it as written.
		String settingsActivity = wallpaper.getAttributeValue("http://schemas.android.com/apk/res/android", "settingsActivity");
		PreferenceActivity settings = (PreferenceActivity) Robolectric
				.buildActivity(Class.forName(settingsActivity).asSubclass(Activity.class)).setup().get();
		ListPreference theme = (ListPreference) settings.findPreference("theme");
		assertArrayEquals(new CharSequence[] {"Default", "Pumpkins only"}, theme.getEntries());

		WallpaperHost host = new WallpaperHost();
		host.frames(1);
		assertEquals(18, host.drawn.size());
		List<WallpaperHost.Drawn> candies = host.drawn.subList(12, 18);
		// Setting the value stores it, which fires the engine's listener and replaces the theme
		// before the next frame.
		theme.setValue(theme.getEntryValues()[1].toString());
		host.frames(1);
		// The background and the 11 pumpkins, no candies; the old theme has released its bitmaps.
		assertEquals(12, host.drawn.size());
		for (WallpaperHost.Drawn candy : candies) {
			assertTrue(candy.bitmap.isRecycled());
		}
		// A quick press and release on pumpkin 7's middle makes it blink.
		host.tap(35, 368);
		host.frames(1);
		assertEquals(0xFFFFE135, host.drawn.get(8).centreColor());
	}

	@Test
	public void storedValueThatNamesNoThemeDrawsBlack() {
		// Committed before the host is built, since the engine reads the theme in onCreate.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("theme", "Nothing").commit();
		WallpaperHost host = new WallpaperHost();
		host.frames(1);
		assertTrue(host.drawn.isEmpty());
		// A fresh ARGB_8888 screen is transparent, so black here means the frame was painted
		// without drawing any bitmap.
		assertEquals(Color.BLACK, host.screen.getPixel(160, 120));
	}
}
