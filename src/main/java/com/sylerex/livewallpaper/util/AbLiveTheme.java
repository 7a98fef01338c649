/*
 * Base for a theme: subclasses call initBG to load a background scaled to cover the screen and
 * drawCanvas to place bitmaps, and handle orientation, drawing and touches. initBG records in
 * mDiffx how far the background overhangs the screen width, the room left for scrolling; destory
 * recycles the background.
 */
package com.sylerex.livewallpaper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * A theme of the live wallpaper: a background that scrolls with the home screens and the objects
 * drawn over it.
 */
public abstract class AbLiveTheme {

	protected Context mContext;
	protected int mWidth;
	protected int mHeight;
	protected Bitmap mBackground;
	// How much wider than the screen the scaled background is.
	protected float mDiffx;

	public AbLiveTheme(Context context) {
		mContext = context;
	}

	/**
	 * <p>Scales the background to cover width x height with its proportions kept.
	 */
	protected void initBG(int resId, int width, int height, boolean filter) {
		if (mBackground != null) {
			mBackground.recycle();
		}
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
		// The larger ratio covers both sides: 640x470 art on a 320x470 screen gives max(0.5, 1) =
		// 1, leaving 320 px spare.
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		mBackground = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, filter);
		// createBitmap can return its source, as at scale 1, so the source is recycled only when
		// it is a separate copy.
		if (mBackground != bitmap) {
			bitmap.recycle();
		}
		mDiffx = mBackground.getWidth() - width;
	}

	protected void drawCanvas(Canvas canvas, Bitmap bitmap, float left, float top, float scale, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// Scale, then rotate about the origin, then move, so left and top give where the
		// transformed origin lands.
		matrix.postRotate(degrees);
		matrix.postTranslate(left, top);
		canvas.drawBitmap(bitmap, matrix, null);
	}

	public void destory() {
		if (mBackground != null) {
			mBackground.recycle();
			mBackground = null;
		}
	}

	public abstract void onConfigurationChanged(boolean isLand);

	public abstract void draw(Canvas canvas, float xOffset);

	public abstract void onTouchEvent(MotionEvent event);
}
