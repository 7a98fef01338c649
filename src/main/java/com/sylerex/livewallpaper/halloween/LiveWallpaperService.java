/*
 * Runs the wallpaper engine, which builds the theme named in the default shared preferences and
 * rebuilds it when that preference changes. It draws through a Runnable on the main Handler that
 * reposts itself every 33 ms while visible. Surface changes tell the theme whether the screen is
 * landscape, home-screen offsets reach the theme's draw, and touches go to the theme first. Every
 * path that stops drawing removes the pending Runnable, so at most one frame is queued.
 */
package com.sylerex.livewallpaper.halloween;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.sylerex.livewallpaper.util.AbLiveTheme;

/**
 * The live wallpaper: its engine draws the theme about 30 times a second while it is visible.
 */
public class LiveWallpaperService extends WallpaperService {

	private static final long FRAME_DELAY = 33;
	private static final String THEME_KEY = "theme";

	@Override
	public Engine onCreateEngine() {
		return new LiveWallpaperEngine();
	}

	class LiveWallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

		private final Handler mHandler = new Handler();
		private final Runnable mDrawFrame = new Runnable() {
			public void run() {
				drawFrame();
			}
		};
		private AbLiveTheme mTheme;
		private SharedPreferences mPrefs;
		private SurfaceHolder mHolder;
		private float mXOffset;
		private boolean mVisible;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			mPrefs = PreferenceManager.getDefaultSharedPreferences(LiveWallpaperService.this);
			// Paired with the unregister in onDestroy, so a theme chosen in settings reaches this
			// engine while it lives.
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			mTheme = createTheme();
		}

		/**
		 * <p>The stored theme: "Default" until a choice is made, and a blank one for a value that
		 * names no theme.
		 */
		private AbLiveTheme createTheme() {
			String theme = mPrefs.getString(THEME_KEY, "Default");
			if ("Default".equals(theme)) {
				return new LiveThemeDefault(LiveWallpaperService.this);
			}
			if ("PumpkinOnly".equals(theme)) {
				return new LiveThemePumpkinOnly(LiveWallpaperService.this);
			}
			return new LiveThemeBlank(LiveWallpaperService.this);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			if (THEME_KEY.equals(key)) {
				// The old theme's bitmaps are released before the replacement is built.
				mTheme.destory();
				mTheme = createTheme();
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Removing the queued frame first keeps drawFrame from running on the theme destroyed
			// below.
			mHandler.removeCallbacks(mDrawFrame);
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			mTheme.destory();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				drawFrame();
			} else {
				// Ends the chain; becoming visible again restarts it by drawing at once.
				mHandler.removeCallbacks(mDrawFrame);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			mHolder = holder;
			// Landscape means width greater than height, so a 470x320 surface gives true.
			mTheme.onConfigurationChanged(width > height);
			drawFrame();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing mVisible as well means a later drawFrame call does not queue another frame.
			mVisible = false;
			mHandler.removeCallbacks(mDrawFrame);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
			// Only stored; the next frame passes it to the theme.
			mXOffset = xOffset;
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			mTheme.onTouchEvent(event);
			super.onTouchEvent(event);
		}

		/**
		 * <p>Draws one frame and, while visible, schedules the next.
		 */
		private void drawFrame() {
			// Calls from onVisibilityChanged and onSurfaceChanged would otherwise leave two frames
			// queued.
			mHandler.removeCallbacks(mDrawFrame);
			// With no surface yet, or one that cannot be locked, nothing is drawn but the next
			// frame is still queued.
			Canvas canvas = mHolder == null ? null : mHolder.lockCanvas();
			if (canvas != null) {
				try {
					mTheme.draw(canvas, mXOffset);
				} finally {
					// In finally, so a theme that throws still gives the surface back.
					mHolder.unlockCanvasAndPost(canvas);
				}
			}
			if (mVisible) {
				mHandler.postDelayed(mDrawFrame, FRAME_DELAY);
			}
		}
	}
}
