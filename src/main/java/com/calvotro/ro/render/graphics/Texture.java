package com.calvotro.ro.render.graphics;

import android.app.Activity;
import android.graphics.Bitmap;

import com.calvotro.ro.util.Cacheable;

/**
 * Texture record keyed through Cacheable; key -1 marks one not yet placed in a table or manager.
 */
public class Texture extends Cacheable {
	public int textureId;
	public int width;
	public int height;
	public int handle;
	public float halfWidth;
	public float halfHeight;
	public boolean visible = true;
	public boolean flipX = false;
	public boolean flipY = false;
	public Bitmap bitmap;
	public boolean recycled;
	public float offsetX = 0.0f;
	public float offsetY = 0.0f;
	/**
	 * Scales stay 0 unless set through the full constructor.
	 */
	public float scaleX = 0.0f;
	public float scaleY = 0.0f;
	
	public Texture() {
		reset();
	}
	
	public Texture(final int path) {
		this();
		textureId = path;
	}
	
	public Texture(final int path, final float offsetX, final float offsetY,
			final float scaleX, final float scaleY, final boolean flipX, final boolean flipY) {
		this(path);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.flipX = flipX;
		this.flipY = flipY;
	}
	
	/**
	 * Decodes directly rather than through BitmapCache.instance; a null context leaves bitmap
	 * null, and getWidth then throws.
	 */
	public static final Texture load(final Activity context, final int path) {
		Texture texture = new Texture(path);
		texture.bitmap = BitmapCache.decodeResource(context, path);
		texture.width = texture.bitmap.getWidth();
		texture.height = texture.bitmap.getHeight();
		texture.halfHeight = texture.height / 2.0f;
		texture.halfWidth = texture.width / 2.0f;
		texture.visible = true;
		return texture;
	}
	
	/**
	 * Clears only key, handle, size, the recycled flag and bitmap; textureId, offsets, scales,
	 * flips and visible keep their values.
	 */
	public void reset() {
		key = -1;
		handle = -1;
		width = 0;
		height = 0;
		recycled = false;
		bitmap = null;
	}
}
