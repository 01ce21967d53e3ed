package com.calvotro.ro.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

/**
 * Draws a text into a bitmap of its own size: an outline in the border colour, filled with a
 * vertical gradient from the top colour to the bottom colour, with padding on every side.
 */
public final class TextBitmapFactory {

	private TextBitmapFactory() {
	}

	/**
	 * Null for a null or empty text.
	 */
	public static Bitmap create(String text, Typeface typeface, float textSize, int bottomColor,
			int topColor, int borderColor, int padding, boolean antiAlias) {
		if (text == null || text.length() == 0) {
			return null;
		}
		final Paint paint = new Paint();
		paint.setAntiAlias(antiAlias);
		paint.setTypeface(typeface);
		paint.setTextSize(textSize);
		final Paint.FontMetrics metrics = paint.getFontMetrics();

		final int width = (int) Math.ceil(paint.measureText(text)) + padding * 2;
		final int height = (int) Math.ceil(metrics.descent - metrics.ascent) + padding * 2;
		final Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);

		// The baseline sits one ascent below the top padding.
		final float x = padding;
		final float y = padding - metrics.ascent;

		// The outline is half the padding wide, so half of it stays inside the padding.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(padding / 2f);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setColor(borderColor);
		canvas.drawText(text, x, y, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setShader(new LinearGradient(0, y + metrics.ascent, 0, y + metrics.descent,
				topColor, bottomColor, Shader.TileMode.CLAMP));
		canvas.drawText(text, x, y, paint);
		return bitmap;
	}
}
