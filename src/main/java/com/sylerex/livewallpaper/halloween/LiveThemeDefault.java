/*
 * Runs the Halloween scene: a background chosen by orientation, eleven pumpkins and six candies,
 * all sized from the display metrics. The constructor and onConfigurationChanged both read the
 * screen size, load the background and rebuild every object through initBitmap. Each draw fills
 * black, draws the shifted background, then updates and draws the objects in list order, so
 * candies paint over pumpkins. Touches reach pumpkins only through excuteSingleTapUp, which
 * filters them by the time between taps.
 */
package com.sylerex.livewallpaper.halloween;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.sylerex.livewallpaper.util.AbLiveObject;
import com.sylerex.livewallpaper.util.AbLiveTheme;
import com.sylerex.livewallpaper.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LiveThemeDefault extends AbLiveTheme {
	
	private static final String TAG = "LiveThemeDefault";
	
	private static final int CANDY_AMOUNT = 3;
	private int[] mCandys = {
			R.drawable.candy01,	R.drawable.candy02, R.drawable.candy03
	};
	/**
	 * Row i holds the frames for pumpkin order index i. A 0 becomes a null slot, so rows 0 and 2
	 * have one frame each.
	 */
	private int[][] mPumpkins = {
			{R.drawable.p3, 0, 0},
			{R.drawable.p7_1, R.drawable.p7_2, R.drawable.p7_3},
			{R.drawable.p9, 0, 0},
			{R.drawable.p1_1, R.drawable.p1_2, R.drawable.p1_3},
			{R.drawable.p4_1, R.drawable.p4_2,R.drawable.p4_3},
			{R.drawable.p8_1, R.drawable.p8_2, R.drawable.p8_3},
			{R.drawable.p11_1, R.drawable.p11_2,R.drawable.p11_3},
			{R.drawable.p2_1, R.drawable.p2_2, R.drawable.p2_3},
			{R.drawable.p5_1, R.drawable.p5_2, R.drawable.p5_3},
			{R.drawable.p10_1, R.drawable.p10_2, R.drawable.p10_3},
			{R.drawable.p6_1, R.drawable.p6_2, R.drawable.p6_3}
	};
	MotionEvent mEvent = null;
	
	private List<AbLiveObject> mLiveObjectList;

	/**
	 * Starts at 0, so the first tap never counts as a quick follow-up.
	 */
	private long mTapTime = 0l;
	
	public LiveThemeDefault(Context context) {
		super(context);
		mLiveObjectList = new ArrayList<AbLiveObject>();
		
		DisplayMetrics dm = new DisplayMetrics();
		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(dm);
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		// A square screen counts as portrait.
		if(mWidth > mHeight){
			initBG(R.drawable.live_wallpaper_l, mWidth, mHeight, false);
		}else{
			initBG(R.drawable.live_wallpaper_p, mWidth, mHeight, false);
		}
		initBitmap();
	}
	
	@Override
	public void destory(){
		// Each object frees its own bitmaps before the list is dropped.
		if(mLiveObjectList != null){
			for(AbLiveObject liveobj :mLiveObjectList){
				liveobj.destory();
			}
			mLiveObjectList.clear();
			mLiveObjectList = null;
		}
		super.destory();
	}
	
	/**
	 * <p>Init bitmaps
	 */
	private void initBitmap(){
		Log.i(TAG, "initBitmap");
		
		// Each rebuild first frees the previous objects' bitmaps.
		if(mLiveObjectList != null){
			for(AbLiveObject liveobj :mLiveObjectList){
				liveobj.destory();
			}
			mLiveObjectList.clear();
		}
		
		// Pumpkins are added before candies, so they are drawn beneath them.
		initPunmkinBitmap();
		initCandyBitmap();
	}
	
	/**
	 * <p>Init candy bitmaps
	 */
	private void initCandyBitmap(){
		// Initial the scale matrix
		Bitmap initBitmap = BitmapFactory.decodeResource(mContext.getResources(), mCandys[0]);
		float windowScaleRatio = 1f;
		
		// Takes the smaller ratio and divides it by 8. For example, a 1080x1920 screen and a
		// 400x300 candy give 2.7 and 6.4, so the scale is 2.7 / 8 = 0.3375. One matrix serves all
		// three candies.
		float widthScaleRatio = (float) mWidth / initBitmap.getWidth(); 
		float heightScaleRatio = (float) mHeight / initBitmap.getHeight();
		initBitmap.recycle();
		
		if(widthScaleRatio <= heightScaleRatio)
			windowScaleRatio = widthScaleRatio;
		else
			windowScaleRatio = heightScaleRatio;
		windowScaleRatio = windowScaleRatio / 8;
		
		Matrix matrix = new Matrix();
		matrix.postScale(windowScaleRatio, windowScaleRatio);
		
		//Create two candies from each of the 3 candy bitmaps
		int order = 0;
		for(int j=0; j<2; j++){
			for(int i=0; i<CANDY_AMOUNT; i++){
				order++;
				// The multiplication happens before the division. On a 1080-wide screen the six
				// candies start at 180, 360, 540, 720, 900 and 1080.
				int initialX = mWidth * order/6;
				Log.e(TAG, "initialX = " + initialX);
				Bitmap bitmap = Utils.scaleBitmap(mContext.getResources(), mCandys[i], matrix);
				LiveObjectCandy candy = new LiveObjectCandy( mWidth, mHeight, bitmap, initialX);		
				mLiveObjectList.add(candy);
			}
		}
		
	}
	
	/**
	 * <p>Init punmkin bitmaps
	 */
	private void initPunmkinBitmap() {
		// The first frame of row 0 alone sets the scale for every pumpkin frame.
		Bitmap initBitmap = BitmapFactory.decodeResource(mContext.getResources(), mPumpkins[0][0]);
				
		float windowScaleRatio = 1f;
		
		// Initial the scale matrix
		float widthScaleRatio = (float) mWidth / initBitmap.getWidth();
		float heightScaleRatio = (float) mHeight / initBitmap.getHeight();
		initBitmap.recycle();
		
		if(widthScaleRatio <= heightScaleRatio)
			windowScaleRatio = widthScaleRatio;
		else
			windowScaleRatio = heightScaleRatio;
		// For example, a 1080x1920 screen and a 540x960 bitmap give ratios of 2 and 2, so the
		// scale is 0.2.
		windowScaleRatio = windowScaleRatio / 10;
		Matrix matrix = new Matrix();
		matrix.postScale(windowScaleRatio, windowScaleRatio);				//zoom the bitmap size by the matrix

		//Set 3 pumpkin bitmaps to pumpkin
		for (int i = 0; i < mPumpkins.length; i++){
			Bitmap[] bitmap = new Bitmap[3];
			for(int j = 0; j < 3; j++){
				if(mPumpkins[i][j] != 0)
					bitmap[j] = Utils.scaleBitmap(mContext.getResources(), mPumpkins[i][j], matrix);
				else
					bitmap[j] = null;
			}	
			// The row index becomes the order index, which sets the pumpkin's position, frames and
			// tap behavior.
			LiveObjectPumpkin pumpkin = new LiveObjectPumpkin(i, mWidth, mHeight, bitmap);
			mLiveObjectList.add(pumpkin);	
		}
	}
	
	@Override
	public void onConfigurationChanged(boolean isLand) {
		// isLand goes unused; the size comes from the display, and every object is rebuilt with
		// it.
		DisplayMetrics dm = new DisplayMetrics();
		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(dm);
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		
		//init background
		if(mWidth > mHeight){
			initBG(R.drawable.live_wallpaper_l, mWidth, mHeight, false);
		}else{
			initBG(R.drawable.live_wallpaper_p, mWidth, mHeight, false);
		}
		//init bitmaps
		initBitmap();
	}
	
	@Override
	public void draw(Canvas canvas, float xOffset) {
		//Check background
		if(mBackground == null){
			if(mWidth > mHeight){
				initBG(R.drawable.live_wallpaper_l, mWidth, mHeight, false);
			}else{
				initBG(R.drawable.live_wallpaper_p, mWidth, mHeight, false);
			}
		}
		
		canvas.drawColor(Color.BLACK);
		
		//Draw background
		try{
			drawCanvas(canvas, mBackground, -xOffset * mDiffx, 0, 1, 0);
		}catch(Exception e){
			Log.e(TAG, "Draw background error ");
			e.printStackTrace();
		}
		
		//Draw main items
		if(!mLiveObjectList.isEmpty()){
			for (AbLiveObject liveobj : mLiveObjectList) {
				// Each object updates just before it draws. save and restore undo the translation
				// that each draw applies.
				liveobj.updataParameters();
				canvas.save();
				liveobj.draw(canvas);
				canvas.restore();
			}
		}
		return;
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		// UP passes its own event, so a release is hit-tested where the finger lifts, also when no
		// move came before it. mEvent only keeps the last MOVE event.
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			excuteSingleTapUp(event);
			break;
			
		case MotionEvent.ACTION_MOVE:
			mEvent = event;
			break;
			
		case MotionEvent.ACTION_UP:
			excuteSingleTapUp(event);
			break;

		default:
			break;
		}
	}
	 
	/**
	 * <p>Passes the tap to the pumpkins when it follows the previous tap within 350 ms.
	 * @param e The tap event.
	 */
	public void excuteSingleTapUp(MotionEvent e){
		Log.i(TAG, "excuteSingleTapUp().........................................");
		
		long currentTime = System.currentTimeMillis();
		
		// For example, a DOWN at 1000 ms and an UP at 1200 ms give 200 < 350, so the UP goes to
		// every pumpkin. A DOWN within 350 ms of the previous UP is forwarded too.
		if(currentTime - mTapTime < 350){
			for(AbLiveObject liveobj : mLiveObjectList){
				if(liveobj instanceof LiveObjectPumpkin)
					((LiveObjectPumpkin) liveobj).onTouchEvent(e);
			}
		}

		// Stored on every call, forwarded or not, so each event is measured against the one just
		// before it.
		mTapTime = currentTime;
	}
	
}
