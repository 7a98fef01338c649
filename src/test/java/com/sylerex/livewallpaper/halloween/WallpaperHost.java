/*
 * Stands in for the wallpaper host under Robolectric: builds the service, takes its engine and
 * gives it a surface holder whose lockCanvas counts a frame, starts a new drawn list and returns a
 * Canvas over screen that logs each bitmap drawn. Tests then step the main looper 33 ms at a time
 * so the engine's delayed frames run, and send touches stamped with the same clock.
 */
package com.sylerex.livewallpaper.halloween;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Does the wallpaper host's part, as Android's wallpaper picker does: starts the service, hands its
 * engine a surface of the display's size, visibility, home-screen offsets and touches, and lets the
 * main looper run. Each frame is drawn into {@link #screen}, and {@link #drawn} lists where the
 * bitmaps of the last frame went.
 */
class WallpaperHost {

	/** A bitmap drawn on the last frame and where its top left corner went. */
	static class Drawn {
		final Bitmap bitmap;
		final float x;
		final float y;

		Drawn(Bitmap bitmap, float x, float y) {
			this.bitmap = bitmap;
			this.x = x;
			this.y = y;
		}

		int centreColor() {
			return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		}
	}

	/**
	 * create runs the service's onCreate before the engine is made, as the system would.
	 */
	final WallpaperService.Engine engine = Robolectric.buildService(LiveWallpaperService.class).create().get().onCreateEngine();
	Bitmap screen;
	List<Drawn> drawn = new ArrayList<Drawn>();
	int frameCount;

	private final SurfaceHolder mHolder = new ShadowSurfaceView.FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			frameCount++;
			// A new list rather than a cleared one, so a list a test kept still holds the previous
			// frame.
			drawn = new ArrayList<Drawn>();
			return new Canvas(screen) {
				@Override
				public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
					// getMatrix gives a copy of the canvas matrix; preConcat applies the bitmap's
					// matrix first, so mapping (0, 0) gives where the bitmap's top left corner
					// lands on screen.
					Matrix total = getMatrix();
					total.preConcat(matrix);
					float[] corner = {0, 0};
					total.mapPoints(corner);
					drawn.add(new Drawn(bitmap, corner[0], corner[1]));
					super.drawBitmap(bitmap, matrix, paint);
				}

				@Override
				public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
					Matrix matrix = new Matrix();
					matrix.setTranslate(left, top);
					// Routed through the matrix overload, so every bitmap is logged once, with the
					// same corner mapping.
					drawBitmap(bitmap, matrix, paint);
				}
			};
		}
	};

	WallpaperHost() {
		// A device's clock counts from 1970; Robolectric's starts at 100 ms, where the first touch
		// would already seem to follow another one within 350 ms.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// The engine's holder is set only in onSurfaceChanged, and only a visible engine queues
		// frames, so this order leaves one frame queued.
		engine.onCreate(mHolder);
		changeSurface();
		engine.onVisibilityChanged(true);
	}

	/** Hands the engine a surface of the display's present size. */
	void changeSurface() {
		DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// A new screen of the new size, so tests read pixels from the latest surface.
		screen = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		engine.onSurfaceChanged(mHolder, PixelFormat.RGBA_8888, dm.widthPixels, dm.heightPixels);
	}

	/** Lets the main looper run for count frames of 33 ms. */
	void frames(int count) {
		for (int i = 0; i < count; i++) {
			// Each step matches FRAME_DELAY, so one queued frame runs per step.
			ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
		}
	}

	/** One touch: a down and an up at (x, y). */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** One touch event at (x, y). */
	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The uptime moves with the looper steps, so gaps between touches are measured in 33 ms
		// frames.
		engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
