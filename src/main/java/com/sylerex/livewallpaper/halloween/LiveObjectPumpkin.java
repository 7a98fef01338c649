/*
 * Animates one of eleven pumpkins in the Halloween scene, placed by its order index at a set
 * fraction of the screen for portrait or landscape. The theme calls updataParameters and then draw
 * once per frame, and it forwards taps to onTouchEvent. A tap inside pumpkin 4, 7, 8, 9 or 10
 * starts a short flicker that swaps its resting frame between slots 0 and 2. When tapped, the
 * pumpkin whose index equals mPumpkinIndexToJump bounces in arcs timed by the wall clock, each arc
 * lower than the last, and resetParameter then restores its start pose.
 */
package com.sylerex.livewallpaper.halloween;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.sylerex.livewallpaper.util.AbLiveObject;

import java.util.Random;

public class LiveObjectPumpkin extends AbLiveObject {

	private static final String TAG = "LiveObjectPumpkin";
	private final float mScaleMin = 0.3f;
	private final float mScaleMax = 0.4f;
	private final static int LIGHT_TIME= 20;
	private float mScale = 0.35f;
	private float mTranslationX;
	private float mTranslationY;
	private boolean mDirectionRight;
	private int mAlpha;
	private int mAlphaStep=10;
	
	private float mAmpXThreshold = 2;
	private float mAmpYThreshold = 4;
	private float mAmplitydeX;
	private float mAmplitydeY;
	private float mAmpXBounds = 100;
	private float mAmpYBounds = 100;
	private float mAmpXLeftThreshold;
	private float mAmpXRightThreshold;
	private float mAmpYUpThreshold;
	private float mAmpYDownThreshold;
	private float mOrigentTranslationX;

	private int mPumpkinOrderIndex = 0;
	/**
	 * Order index of the only pumpkin that can jump; changePumpkinToJump replaces it.
	 */
	private int mPumpkinIndexToJump = 5;
	private boolean mIsTouched = false;
	private int mTwinkleCount = 0;
	private Paint mPaint;
	private Random mRandom;
	/**
	 * Frame slots 0 to 2. A slot can be null, and the hit test uses the size of slot 0.
	 */
	private Bitmap[] mPumpkin;
	private int mBitmapIndex = 0;
	/**
	 * Resting frame slot: 2 for order indices 1, 3 and 6, 1 for index 5 and 0 otherwise. It is
	 * toggled after each flicker.
	 */
	private int mBitmapDefaultIndex = 0;

	private boolean mIsJumping = false;
	/**
	 * Added to the launch velocity at each landing. For example, -50 becomes -40, -30, -20, -10
	 * and then 0, which ends the jump after five arcs.
	 */
	private float mDamp =  10;

	private float mMoveUpDownFrame = 10;
	private float mOldTranslationY;
	private long mStartTime = 0;
	/**
	 * Divisor that turns elapsed milliseconds into the time unit of calY_Displacement, so 300 ms
	 * counts as 10.
	 */
	private float mFps = 30;
	private float mInitialVelocity = 0;
	private float gravity = 14;
	
	public LiveObjectPumpkin(int index,int width,int height,  Bitmap[] bitmap) {
		super(width, height, bitmap[0]);
		mPumpkin = bitmap;
		mPaint = new Paint();
		mRandom = new Random();
		mPumpkinOrderIndex = index;
		if (mPumpkinOrderIndex == 3 || mPumpkinOrderIndex == 1 || mPumpkinOrderIndex == 6)
			mBitmapDefaultIndex = 2;
		if (mPumpkinOrderIndex == 5)
			mBitmapDefaultIndex = 1;
		resetParameter();
	}

	/**
	 * Restores the resting pose at construction and when a jump ends. A screen is landscape only
	 * if it is wider than tall, so a square screen uses the portrait table. Scale 1 draws each
	 * bitmap at the size it was given.
	 */
	private void resetParameter() {
		if (mWidth > mHeight) {
			setLandScapeStarPosition();
		} else {
			setPortraitStarPosition();
		}
		mScale = 1;
		mAlpha = 255;
		mIsTouched = false;
		mTwinkleCount = 0;
		mBitmapIndex = mBitmapDefaultIndex;
		mOrigentTranslationX = mTranslationX;
	}
	
	/**
	 * Each order index gets fractions of the screen size. Index 3 instead sits 8 pixels past the
	 * left edge, and an index outside 0 to 10 keeps its current translation.
	 */
	private void setLandScapeStarPosition(){
		switch (mPumpkinOrderIndex) {
		case 0:
			mTranslationX = mWidth * 0.12f;
			mTranslationY = mHeight * 0.6f;
			break;
		case 1:
			mTranslationX = mWidth * 0.49f;
			mTranslationY = mHeight * 0.61f;
			break;
		case 2:
			mTranslationX = mWidth * 0.66f;
			mTranslationY = mHeight * 0.59f;
			break;
		case 3:
			mTranslationX = -8;
			mTranslationY = mHeight * 0.55f;
			break;
		case 4:
			mTranslationX = mWidth * 0.19f;
			mTranslationY = mHeight * 0.57f;
			break;
		case 5:
			mTranslationX = mWidth * 0.58f;
			mTranslationY = mHeight * 0.63f;
			break;
		case 6:
			mTranslationX = mWidth * 0.87f;
			mTranslationY = mHeight * 0.64f;
			break;
		case 7:
			mTranslationX = mWidth * 0.06f;
			mTranslationY = mHeight * 0.65f;
			break;
		case 8:
			mTranslationX = mWidth * 0.32f;
			mTranslationY = mHeight * 0.56f;
			break;
		case 9:
			mTranslationX = mWidth * 0.69f;
			mTranslationY = mHeight * 0.58f;
			break;
		case 10:
			mTranslationX = mWidth * 0.45f;
			mTranslationY = mHeight * 0.7f;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Portrait table: every pumpkin sits lower than in landscape.
	 */
	private void setPortraitStarPosition(){
		switch (mPumpkinOrderIndex) {
		case 0:
			mTranslationX = mWidth * 0.12f;
			mTranslationY = mHeight * 0.7f;
			break;
		case 1:
			mTranslationX = mWidth * 0.52f;
			mTranslationY = mHeight * 0.7f;
			break;
		case 2:
			mTranslationX = mWidth * 0.66f;
			mTranslationY = mHeight * 0.69f;
			break;
		case 3:
			mTranslationX = -8;
			mTranslationY = mHeight * 0.7f;
			break;
		case 4:
			mTranslationX = mWidth * 0.19f;
			mTranslationY = mHeight * 0.7f;
			break;
		case 5:
			mTranslationX = mWidth * 0.58f;
			mTranslationY = mHeight * 0.73f;
			break;
		case 6:
			mTranslationX = mWidth * 0.87f;
			mTranslationY = mHeight * 0.74f;
			break;
		case 7:
			mTranslationX = mWidth * 0.06f;
			mTranslationY = mHeight * 0.75f;
			break;
		case 8:
			mTranslationX = mWidth * 0.32f;
			mTranslationY = mHeight * 0.68f;
			break;
		case 9:
			mTranslationX = mWidth * 0.69f;
			mTranslationY = mHeight * 0.72f;
			break;
		case 10:
			mTranslationX = mWidth * 0.45f;
			mTranslationY = mHeight * 0.78f;
			break;
		default:
			break;
		}
	}

	/**
	 * While touched, the first frame shows slot 1 and the second keeps it. The third frame moves
	 * the resting slot (0 becomes 2, any other value becomes 0) and ends the flicker.
	 */
	@Override
	public void updataParameters() {
		if (mIsTouched) {
			mTwinkleCount++;
			if (mTwinkleCount == 1) {
				mBitmapIndex = 1;
			} else if (mTwinkleCount >= 3) {
				if (mBitmapDefaultIndex == 0) {
					mBitmapIndex = 2;
				} else {
					mBitmapIndex = 0;
				}
				mBitmapDefaultIndex = mBitmapIndex;
				mIsTouched = false;
				mTwinkleCount = 0;
			}
		} else {
			mBitmapIndex = mBitmapDefaultIndex;
		}
		if (mPumpkinOrderIndex == mPumpkinIndexToJump) {
			judgeToMoveUpOrDown();
		}
	}
	
	/**
	 * nextFloat stays below 1, so the cast yields 0 to 10, matching the eleven order indices.
	 */
	public void changePumpkinToJump() {
		mPumpkinIndexToJump = (int) (mRandom.nextFloat() * 11);
	}
	
	/**
	 * The caller saves and restores the canvas around this translation. An empty slot falls back
	 * to slot 0.
	 */
	@Override
	public void draw(Canvas canvas) {
		Matrix matrix = new Matrix();
		mPaint.setAlpha(mAlpha);
		matrix.postScale(mScale, mScale);
		canvas.translate(mTranslationX, mTranslationY);
		if (mPumpkin[mBitmapIndex] == null) {
			mBitmapIndex = 0;
		}
		canvas.drawBitmap(mPumpkin[mBitmapIndex], matrix, mPaint);
	}

	/**
	 * Pumpkins without a slot 1 ignore every touch. For the jumper, a tap during a jump returns
	 * early, so it neither restarts the jump nor starts a flicker. A touch outside the box cancels
	 * a pending flicker.
	 */
	public void onTouchEvent(MotionEvent event) {

		if (null == event || null == mPumpkin[1])
			return;
		float x = event.getX();
		float y = event.getY();

		if (x >= mTranslationX && x <= (mTranslationX + mPumpkin[0].getWidth()) && y >= mTranslationY
				&& y <= (mTranslationY + mPumpkin[0].getHeight())) {
			Log.e(TAG, "mPumpkinIndexToJump = " + mPumpkinIndexToJump);
			if (mPumpkinOrderIndex == mPumpkinIndexToJump) {
				if (mIsJumping) {
					return;
				}
				// The result lies between -110 and -50. A negative value moves the pumpkin up
				// because canvas y grows downward.
				mInitialVelocity = -60 * mRandom.nextFloat() - 50;
				mIsJumping = true;
				mMoveUpDownFrame = 0;
				mStartTime = System.currentTimeMillis();
			}
			if (mPumpkinOrderIndex == 7 || mPumpkinOrderIndex == 4 || mPumpkinOrderIndex == 8 || mPumpkinOrderIndex == 10 || mPumpkinOrderIndex == 9 )
			mIsTouched = true;
		} else {
			mIsTouched = false;
		}
		
	}

	/**
	 * The resting y is saved on each arc's first frame, and y is then recomputed from the time
	 * since the arc began. On reaching or passing rest, y is clamped, the clock restarts and the
	 * velocity weakens; at zero or above the jump ends. With v = -50, the arc lands at t = 100/14
	 * ≈ 7.1, about 214 ms.
	 */
	private void judgeToMoveUpOrDown() {

		if (mIsJumping) {
			if (mMoveUpDownFrame == 0) {
				mOldTranslationY = mTranslationY;
			}
			mMoveUpDownFrame++;
			float time = (System.currentTimeMillis() - mStartTime) / mFps;
			float dispY = calY_Displacement(time);
			mTranslationY = mOldTranslationY + dispY;

			if (mTranslationY >= mOldTranslationY) {
				mTranslationY = mOldTranslationY;
				mMoveUpDownFrame = 0;
				mStartTime = System.currentTimeMillis();
				
				mInitialVelocity = mInitialVelocity + mDamp;
				if (mInitialVelocity >= 0) {
					mIsJumping = false;
					resetParameter();
				}
			}
		}
	}

	/**
	 * Computes displacement v·t + g·t²/2, with y growing downward. For example, v = -50 and t = 3
	 * give -150 + 63 = -87, which is 87 pixels above rest.
	 */
	public float calY_Displacement(float timeFrame) {
		return (mInitialVelocity * timeFrame) + (gravity * timeFrame * timeFrame * 0.5f);
	}

	/**
	 * Recycles each slot that is not already recycled, then clears it.
	 */
	@Override
	public void destory(){
		super.destory();
		for(int i = 0; i<mPumpkin.length; i++){
			if(mPumpkin[i] != null && !mPumpkin[i].isRecycled()){
				mPumpkin[i].recycle();
				mPumpkin[i] = null;
			}
		}
	}

}
