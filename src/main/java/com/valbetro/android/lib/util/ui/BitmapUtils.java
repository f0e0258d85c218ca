/*
 * Builds new bitmaps from a source: circleBitmap paints a circle on a transparent ARGB canvas and
 * then draws the source through it, while rotate applies a matrix rotation.
 */
package com.valbetro.android.lib.util.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public final class BitmapUtils {

	private BitmapUtils() {
		// empty
	}

	public static Bitmap circleBitmap(final Bitmap _bitmap) {
		if (_bitmap != null) {
			final Bitmap output = Bitmap.createBitmap(_bitmap.getWidth(), _bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(output);

			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, _bitmap.getWidth(), _bitmap.getHeight());

			paint.setAntiAlias(true);
			// The radius is half the width, so a 200x100 bitmap gets a circle of radius 100
			// centred at (100, 50) that is cut off above and below.
			canvas.drawCircle(_bitmap.getWidth() / 2, _bitmap.getHeight() / 2, _bitmap.getWidth() / 2, paint);

			// The circle must be drawn first, because SRC_IN keeps source pixels only where the
			// circle left alpha.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(_bitmap, rect, rect, paint);
			return output;
		}
		return null;
	}

	/**
	 * Rotate a bitmap using a matrix.
	 * @param _bitmap
	 * @param _rotation
	 *            in degrees
	 * @return the rotated bitmap as a new instance
	 */
	public static Bitmap rotate(Bitmap _bitmap, int _rotation) {
		Matrix matrix = new Matrix();
		matrix.postRotate(_rotation);
		// The true flag turns on filtering, which smooths the edges of the rotated image.
		return Bitmap.createBitmap(_bitmap, 0, 0, _bitmap.getWidth(), _bitmap.getHeight(), matrix, true);
	}
}
