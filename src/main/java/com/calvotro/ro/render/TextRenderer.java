package com.calvotro.ro.render;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.calvotro.ro.util.TextBitmapFactory;

import java.util.HashMap;

/**
 * Label bitmaps, drawn once by render and fetched afterwards by their text.
 */
public class TextRenderer {
	private final HashMap<String, Bitmap> labels = new HashMap<String, Bitmap>();

	/**
	 * Text that already has a bitmap keeps it; a null text is skipped.
	 */
	public void render(String text, Typeface typeface, int size, int bottomColor, int topColor,
			int borderColor, int padding, boolean antiAlias) {
		if (text != null && !labels.containsKey(text)) {
			labels.put(text, TextBitmapFactory.create(text, typeface, size, bottomColor, topColor,
					borderColor, padding, antiAlias));
		}
	}

	/**
	 * Null for a text that was never rendered, null included.
	 */
	public Bitmap getBitmap(String text) {
		return labels.get(text);
	}

	/**
	 * Drops the bitmaps without recycling them, since rows may still show them.
	 */
	public void clear() {
		labels.clear();
	}
}
