/*
 * Moves one candy straight down the screen: updataParameters adds a per-fall speed to its top each
 * frame and, once the top passes the screen height, resetParameter puts it back just above the top
 * edge with a new random speed; draw places the bitmap there.
 */
package com.sylerex.livewallpaper.halloween;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.sylerex.livewallpaper.util.AbLiveObject;

import java.util.Random;

/**
 * A candy centred on its column that falls from above the top edge and starts again there, at a
 * new random speed, once it has passed the bottom edge.
 */
public class LiveObjectCandy extends AbLiveObject {

	private float mTranslationX;
	private float mTranslationY;
	private float mSpeed;
	private Random mRandom;

	public LiveObjectCandy(int width, int height, Bitmap bitmap, int initialX) {
		super(width, height, bitmap);
		mRandom = new Random();
		mTranslationX = initialX - bitmap.getWidth() / 2f;
		resetParameter();
	}

	/**
	 * Back above the top edge, falling 1/200 to 1/100 of the screen height a frame.
	 */
	private void resetParameter() {
		mTranslationY = -mBitmap.getHeight();
		// With mHeight 470, nextFloat's range of 0 to under 1 gives 2.35 to under 4.7 px a frame.
		mSpeed = mHeight * (1 + mRandom.nextFloat()) / 200;
	}

	@Override
	public void updataParameters() {
		mTranslationY += mSpeed;
		if (mTranslationY > mHeight) {
			resetParameter();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, mTranslationX, mTranslationY, null);
	}
}
