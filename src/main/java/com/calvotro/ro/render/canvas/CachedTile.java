/*
 * Cache entry holding the BitmapDrawable that TiledTexture builds for one texture key.
 */
package com.calvotro.ro.render.canvas;

import android.graphics.drawable.BitmapDrawable;

import com.calvotro.ro.util.Cacheable;

public class CachedTile extends Cacheable {
	public BitmapDrawable drawable;

	public CachedTile() {
	}
}
