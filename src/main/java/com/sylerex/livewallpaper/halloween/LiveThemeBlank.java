/*
 * Paints the whole canvas black each frame and ignores touches and configuration changes.
 */
package com.sylerex.livewallpaper.halloween;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.sylerex.livewallpaper.util.AbLiveTheme;

/**
 * live wallpaper
 *
 */
public class LiveThemeBlank extends AbLiveTheme{
	private static final String TAG = "LiveThemeBlank";
	
	public LiveThemeBlank(Context context) {
		super(context);
	}
	
	@Override
	public void destory(){
		super.destory();
	}
	
	/**
	 * <p>Init bitmaps
	 */
	private void initBitmap(){

	}

	@Override
	public void onConfigurationChanged(boolean isLand) {
	}

	@Override
	public void draw(Canvas canvas, float xOffset) {
		// Draws no background or objects, so xOffset has no effect.
		canvas.drawColor(Color.BLACK);
	}
	
	@Override
	public void onTouchEvent(MotionEvent ev){

	}
	
}
