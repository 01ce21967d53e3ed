/*
 * Cache entry pairing a Cacheable key with one decoded bitmap.
 */
package com.calvotro.ro.render.graphics;

import android.graphics.Bitmap;

import com.calvotro.ro.util.Cacheable;

public class CachedBitmap extends Cacheable {

	public Bitmap bitmap;
}
