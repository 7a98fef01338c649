/*
 * Renders a Halloween live wallpaper made of a scrolling background image and eleven animated
 * pumpkin objects, and passes quick taps on to those pumpkins. The constructor and
 * onConfigurationChanged both read the display size, load the landscape or portrait background to
 * match, then rebuild the object list at a scale taken from that size. Each draw call paints the
 * background shifted by the launcher offset, then updates and draws every object in list order.
 * Touch down and up events share one timestamp, and an event reaches the pumpkins only when it
 * comes within 350 ms of the previous one.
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

public class LiveThemePumpkinOnly extends AbLiveTheme{

    private static final String TAG = "LiveThemeDefault";

    private static final int CANDY_AMOUNT = 3;
    private int[] mCandys = { R.drawable.candy01, R.drawable.candy02,
            R.drawable.candy03 };

    // three frames per pumpkin; 0 marks an unused frame
    private int[][] mPumpkins = { { R.drawable.p3, 0, 0 },
            { R.drawable.p7_1, R.drawable.p7_2, R.drawable.p7_3 },
            { R.drawable.p9, 0, 0 },
            { R.drawable.p1_1, R.drawable.p1_2, R.drawable.p1_3 },
            { R.drawable.p4_1, R.drawable.p4_2, R.drawable.p4_3 },
            { R.drawable.p8_1, R.drawable.p8_2, R.drawable.p8_3 },
            { R.drawable.p11_1, R.drawable.p11_2, R.drawable.p11_3 },
            { R.drawable.p2_1, R.drawable.p2_2, R.drawable.p2_3 },
            { R.drawable.p5_1, R.drawable.p5_2, R.drawable.p5_3 },
            { R.drawable.p10_1, R.drawable.p10_2, R.drawable.p10_3 },
            { R.drawable.p6_1, R.drawable.p6_2, R.drawable.p6_3 } };

    MotionEvent mEvent = null;
    /**
     * Time in milliseconds of the last down or up event handled; starting at 0 means the first
     * touch is never forwarded.
     */
    private long mTapTime = 0;

    // bitmap list
    private List<AbLiveObject> mLiveObjectList;

    /**
     * The list is created before initBitmap runs, so the first build starts from an empty list.
     */
    public LiveThemePumpkinOnly(Context context) {
        super(context);
        mLiveObjectList = new ArrayList<AbLiveObject>();
        /*
         * initial background bitmap resource
         */
        DisplayMetrics displaymetrics = new DisplayMetrics();
        Display display = ((WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(displaymetrics);
        // mWidth and mHeight are the full default-display size in pixels and drive both the
        // background choice and the pumpkin scale.
        mWidth = displaymetrics.widthPixels;
        mHeight = displaymetrics.heightPixels;

        // Only a strictly wider display counts as landscape; a square display gets the portrait
        // image.
        if (mWidth > mHeight) {

            initBG(R.drawable.live_wallpaper_l, mWidth, mHeight, false);
        } else {
            initBG(R.drawable.live_wallpaper_p, mWidth, mHeight, false);
        }

        initBitmap();

    }

    @Override
    public void destory() {
        // The null check lets a second call skip the object cleanup and go straight to the
        // superclass.
        if (mLiveObjectList != null) {
            for (AbLiveObject obj : mLiveObjectList) {
                obj.destory();
            }

            mLiveObjectList.clear();
            mLiveObjectList = null;
        }
        super.destory();
    }

    /**
     * initialize the bitmap resource and the specific coordination for
     * drawing
     * 
     */
    private void initBitmap() {
        Log.i(TAG, "initBitmap");
        // Releases the old objects' bitmaps before rebuilding, so a configuration change does not
        // keep two sets alive.
        if (mLiveObjectList != null) {
            for (AbLiveObject obj : mLiveObjectList) {
                obj.destory();
            }
            mLiveObjectList.clear();
        }

        initPunmkinBitmap();

    }

    private void initCandyBitmap() {

        // initial parameters
        float windowScaleRatio = 1;
        float fx = 1;
        float fy = 1;

        // scale the candy picture to fit the panel
        Bitmap bitmap_temp = BitmapFactory.decodeResource(
                mContext.getResources(), mCandys[0]);
        fx = (float) mWidth / bitmap_temp.getWidth();
        fy = (float) mHeight / bitmap_temp.getHeight();
        bitmap_temp.recycle();
        if (fx <= fy) {
            windowScaleRatio = fx;
        } else {
            windowScaleRatio = fy;
        }
        windowScaleRatio /= 8f;
        Matrix matrix = new Matrix();
        matrix.postScale(windowScaleRatio, windowScaleRatio);

        int column_id = 0;// refer to which column position the candy lays on
        for (int j = 0; j < (CANDY_AMOUNT - 1); j++) {
            for (int i = 0; i < CANDY_AMOUNT; i++) {
                column_id++;
                int initialX = mWidth * column_id / ((CANDY_AMOUNT - 1) * 2);
                Log.e(TAG, "initialX = " + initialX);
                Bitmap bitmap = Utils.scaleBitmap(mContext.getResources(),
                        mCandys[i], matrix);
                LiveObjectCandy candy = new LiveObjectCandy(mWidth, mHeight,
                        bitmap, initialX);
                mLiveObjectList.add(candy);
            }
        }

    }

    private void initPunmkinBitmap() {
        float windowScaleRatio = 1;
        float fx = 1;
        float fy = 1;

        // scale the pumpkin picture to fit the panel
        Bitmap bitmap_temp = BitmapFactory.decodeResource(
                mContext.getResources(), mPumpkins[0][0]);
        // Only the first frame of the first pumpkin is measured, and the resulting matrix is
        // applied to every frame of every pumpkin, so their relative sizes are kept.
        fx = (float) mWidth / bitmap_temp.getWidth();
        fy = (float) mHeight / bitmap_temp.getHeight();
        // The bitmap is needed only for its dimensions, so it is recycled at once.
        bitmap_temp.recycle();
        // Taking the smaller ratio makes the image fit inside both the width and the height.
        if (fx <= fy) {
            windowScaleRatio = fx;
        } else {
            windowScaleRatio = fy;
        }
        // For example, a 1080x1920 display and a 540x540 frame give fx = 2 and fy of about 3.56,
        // so the ratio is 2 / 10 = 0.2 and each frame is drawn at 108x108.
        windowScaleRatio /= 10f;

        Matrix matrix = new Matrix();
        matrix.postScale(windowScaleRatio, windowScaleRatio);

        for (int i = 0; i < mPumpkins.length; i++) {
            Bitmap[] bitmap = new Bitmap[3];
            for (int j = 0; j < 3; j++) {
                // Zero entries become null slots, so a single-frame pumpkin gets an array like
                // [bitmap, null, null].
                if (0 != mPumpkins[i][j]) {
                    bitmap[j] = Utils.scaleBitmap(mContext.getResources(),
                            mPumpkins[i][j], matrix);
                } else {
                    bitmap[j] = null;
                }
            }
            // The row index i in mPumpkins is passed as the pumpkin's first argument, so the row
            // order decides which value each pumpkin receives.
            LiveObjectPumpkin pumpkin = new LiveObjectPumpkin(i, mWidth,
                    mHeight, bitmap);
            mLiveObjectList.add(pumpkin);
        }

    }

    @Override
    public void onConfigurationChanged(boolean isLand) {

        // Orientation is worked out from the fresh display metrics; the isLand argument is not
        // read.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        Display display = ((WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(displaymetrics);
        mWidth = displaymetrics.widthPixels;
        mHeight = displaymetrics.heightPixels;

        if (mWidth > mHeight) {

            initBG(R.drawable.live_wallpaper_l, mWidth, mHeight, false);
        } else {
            initBG(R.drawable.live_wallpaper_p, mWidth, mHeight, false);
        }
        initBitmap();

    }

    @Override
    public void draw(Canvas canvas, float xOffset) {

        // Loads the background on demand when none is present, picking the image by the current
        // width and height.
        if (null == mBackground) {

            if (mWidth > mHeight) {

                initBG(R.drawable.live_wallpaper_l, mWidth, mHeight, false);
            } else {
                initBG(R.drawable.live_wallpaper_p, mWidth, mHeight, false);
            }
        }

        // Clears the whole canvas first so any area the shifted background does not cover is
        // black.
        canvas.drawColor(Color.BLACK);

        // A failed background draw is only logged, so the objects below are still drawn.
        try {
            // The background scrolls left as xOffset grows, by mDiffx pixels per unit.
            drawCanvas(canvas, mBackground, -xOffset * mDiffx, 0, 1f, 0);
        } catch (Exception e) {
            Log.e(TAG, "Draw background error ");
            e.printStackTrace();
        }

        if (false == mLiveObjectList.isEmpty()) {

            for (AbLiveObject liveobj : mLiveObjectList) {
                // Each object is updated once per draw call, just before it is drawn, and later
                // objects in the list paint over earlier ones.
                liveobj.updataParameters();
                // save/restore keeps any transform or clip an object applies from carrying over to
                // the next object.
                canvas.save();
                liveobj.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {

        // getAction() includes pointer-index bits, so secondary-pointer events do not match these
        // cases and fall to default.
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            excuteSingleTapUp(event);
            break;
        case MotionEvent.ACTION_UP:
            // Passes the up event itself, so the release is hit-tested where the finger lifts,
            // also when no ACTION_MOVE came before it.
            excuteSingleTapUp(event);
            break;
        case MotionEvent.ACTION_MOVE:
            mEvent = event;
            break;
        default:
            break;
        }

    }

    /**
     * A down at 1000 ms after an old tap is not forwarded; an up at 1200 ms is 200 ms later, under
     * 350, so that up event goes to every pumpkin.
     */
    public void excuteSingleTapUp(MotionEvent event) {
        Log.i(TAG, "excuteSingleTapUp().........................................");
        long nowTime = System.currentTimeMillis();
        if ((nowTime - mTapTime) < 350) {
            for (AbLiveObject liveobj : mLiveObjectList) {
                // Objects other than LiveObjectPumpkin are skipped and never receive touches.
                if (liveobj instanceof LiveObjectPumpkin) {
                	((LiveObjectPumpkin)liveobj).onTouchEvent(event);
                }
                
            }
        }
        // The timestamp updates on every call, forwarded or not, so each event is timed against
        // the one just before it.
        mTapTime = nowTime;
    }
}
