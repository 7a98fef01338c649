/*
 * Holds the screen size and bitmap of a moving object; subclasses advance it in updataParameters
 * and paint it in draw, and destory recycles the bitmap at most once, then drops it.
 */
package com.sylerex.livewallpaper.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * An object that a theme moves and draws on every frame.
 */
public abstract class AbLiveObject {

	protected int mWidth;
	protected int mHeight;
	protected Bitmap mBitmap;

	public AbLiveObject(int width, int height, Bitmap bitmap) {
		mWidth = width;
		mHeight = height;
		mBitmap = bitmap;
	}

	public abstract void updataParameters();

	public abstract void draw(Canvas canvas);

	public void destory() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		mBitmap = null;
	}
}
