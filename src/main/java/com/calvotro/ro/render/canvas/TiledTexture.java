/*
 * Render command that caches, per texture key, a BitmapDrawable built from the texture's bitmap
 * and bounded and tiled by tileParams, which must be set before draw. draw fills the KeyedCache,
 * and getTile reads it, giving null before any draw or for an uncached key.
 */
package com.calvotro.ro.render.canvas;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.calvotro.ro.util.KeyedCache;
import com.calvotro.ro.render.RenderCommand;
import com.calvotro.ro.render.graphics.Texture;

public final class TiledTexture extends RenderCommand {
	public Bitmap bitmap;
	public KeyedCache cache;
	public TileParams tileParams;
	
	public TiledTexture(float width, float height) {
		super(width, height);
	}
	
	public final CachedTile getTile(Texture texture) {
		return cache != null ? (CachedTile)cache.get(texture.key) : null;
	}

	@Override
	public synchronized void draw(Texture texture, int textureCount) {
		if (cache == null) {
			// The cache is created on the first draw, and counts passed to later draws do
			// not change it.
			cache = new KeyedCache(CachedTile.class, textureCount);
		}
		// A key already cached keeps its first drawable, even if tileParams changed since.
		CachedTile existing = (CachedTile)cache.get(texture.key);
		if (existing == null) {
			CachedTile image = new CachedTile();
			
			BitmapDrawable drawable = new BitmapDrawable(texture.bitmap);
			// Bounds are rounded: a width of 31.6 gives 32.
			drawable.setBounds(new Rect(0, 0, Math.round(this.tileParams.width), Math.round(this.tileParams.height)));
			drawable.setTileModeXY(this.tileParams.tileModeX, this.tileParams.tileModeY);
			image.drawable = drawable;
			image.key = texture.key;
			
			cache.put(image);
		}
	}
}
