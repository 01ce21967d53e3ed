package com.calvotro.ro.render.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;

import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.Vector2D;
import com.calvotro.ro.render.graphics.BitmapCache;
import com.calvotro.ro.render.graphics.Texture;
import com.calvotro.ro.render.graphics.TextureManager;

/**
 * Texture manager for the canvas path. Nothing is uploaded; a texture is identified by its key,
 * and its bitmap lives in BitmapCache.
 */
public class CanvasGraphics extends TextureManager {
	
	@Override
	protected int uploadTexture(Context context, Object canvas, Texture texture, Bitmap bitmap) {
		return this.loadTexture(context, (Canvas)canvas, texture, bitmap);
	}

	@Override
	public void bindTexture(Texture texture, Object canvas) {
		// Nothing is uploaded for a canvas: binding gives back the key as the handle, and the
		// bitmap stays in BitmapCache.
		texture.handle = this.loadTexture(null, (Canvas) canvas, texture, texture.bitmap);
	}
	
	@Override
	public void unbindTexture(Texture texture, Object canvas) {
		this.recycle(texture, (Canvas) canvas);
	}

	/**
	 * The texture key itself serves as the handle.
	 */
	protected int loadTexture(Context context, Canvas canvas, Texture texture, Bitmap bitmap) {
		return texture.key;
	}

	/**
	 * Evicts this Texture's bitmap from the cache.
	 */
	public void release(Texture texture, Canvas canvas) {
		BitmapCache.instance.evict(texture.key);
	}

	/**
	 * Recycling does the same as release: it only evicts the cache entry.
	 */
	public void recycle(Texture texture, Canvas canvas) {
		this.release(texture, canvas);
	}
	
	@Override
	public TiledTexture createSprite(Element element, Vector2D size, Texture texture) {
		TiledTexture sprite = new TiledTexture(size.x, size.y);
		sprite.bitmap = texture.bitmap;
		sprite.tileParams = new TileParams();
		// Elements that inherit texture bounds always clamp. Otherwise an axis repeats only when
		// the texture wraps on that axis.
		if (element.inheritTextureBounds) {
			sprite.tileParams.tileModeX = Shader.TileMode.CLAMP;
			sprite.tileParams.tileModeY = Shader.TileMode.CLAMP;
		} else {
			sprite.tileParams.tileModeX = texture.wrapX ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP;
			sprite.tileParams.tileModeY = texture.wrapY ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP;
		}
		// The tile takes the element's size, not the texture's size.
		sprite.tileParams.width = size.x;
		sprite.tileParams.height = size.y;
		return sprite;
	}
}
