/*
 * Holds a helper that decodes a drawable and applies a matrix with filtering, recycling the
 * decoded bitmap only when createBitmap returned a separate copy, since it may hand back the
 * source.
 */
package com.sylerex.livewallpaper.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class Utils {

	/**
	 * <p>Decodes a drawable and returns it transformed by the matrix.
	 */
	public static Bitmap scaleBitmap(Resources res, int resId, Matrix matrix) {
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
		Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
