/*
 * Holds one texture's resource id, cache key, upload handle, size, edge offsets, wrap flags and
 * source bitmap. Every constructor runs reset, so key and handle start at -1, which TextureManager
 * reads as not loadable. load decodes the bitmap directly and fills in the size. A manager fills
 * the size and bitmap when it caches the texture, and sets handle and uploaded when it uploads it.
 */
package com.calvotro.ro.render.graphics;

import android.app.Activity;
import android.graphics.Bitmap;

import com.calvotro.ro.util.Cacheable;

public class Texture extends Cacheable {
	public int textureId;
	public int width;
	public int height;
	/**
	 * -1 until a manager uploads the texture and stores the handle the backend returns.
	 */
	public int handle;
	/**
	 * Filled by load or by the manager, never by the constructors.
	 */
	public float halfWidth;
	public float halfHeight;
	public boolean antiAlias = true;
	public boolean wrapX = false;
	public boolean wrapY = false;
	public Bitmap bitmap;
	/**
	 * Set by TextureManager.loadOne after a successful upload.
	 */
	public boolean uploaded;
	public float offsetTop = 0.0f;
	public float offsetBottom = 0.0f;
	/**
	 * Offsets stay 0 unless set through the full constructor.
	 */
	public float offsetLeft = 0.0f;
	public float offsetRight = 0.0f;
	
	public Texture() {
		reset();
	}
	
	public Texture(final int textureId) {
		this();
		this.textureId = textureId;
	}
	
	public Texture(final int textureId, final float offsetTop, final float offsetBottom,
			final float offsetLeft, final float offsetRight, final boolean wrapX, final boolean wrapY) {
		this(textureId);
		this.offsetTop = offsetTop;
		this.offsetBottom = offsetBottom;
		this.offsetLeft = offsetLeft;
		this.offsetRight = offsetRight;
		this.wrapX = wrapX;
		this.wrapY = wrapY;
	}
	
	public static final Texture load(final Activity context, final int textureId) {
		Texture texture = new Texture(textureId);
		texture.bitmap = BitmapCache.decodeResource(context, textureId);
		// The size is read from the decoded bitmap, so load needs a non-null context.
		texture.width = texture.bitmap.getWidth();
		texture.height = texture.bitmap.getHeight();
		texture.halfHeight = texture.height / 2.0f;
		texture.halfWidth = texture.width / 2.0f;
		texture.antiAlias = true;
		return texture;
	}
	
	/**
	 * Clears only key, handle, size, the uploaded flag and bitmap; textureId, offsets, wrap flags
	 * and antiAlias keep their values.
	 */
	public void reset() {
		key = -1;
		handle = -1;
		width = 0;
		height = 0;
		uploaded = false;
		bitmap = null;
	}
}
