/*
 * Canvas sprite that draws a texture centred on its position after scaling design units to screen
 * units. createTile builds a TiledTexture with the bitmap from BitmapCache and pre-builds its
 * drawable. drawTile uses that cached drawable for wrapping textures and a plain drawBitmap
 * otherwise or when none is cached. Both paths rotate and scale about the scaled position between
 * canvas save and restore.
 */
package com.calvotro.ro.render.canvas.tile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.render.RenderCommand;
import com.calvotro.ro.render.canvas.CachedTile;
import com.calvotro.ro.render.canvas.TileParams;
import com.calvotro.ro.render.canvas.TiledTexture;
import com.calvotro.ro.render.graphics.BitmapCache;
import com.calvotro.ro.render.graphics.Texture;
import com.calvotro.ro.render.graphics.sprite.Animation;
import com.calvotro.ro.render.graphics.sprite.Sprite;

public class TiledSprite extends Sprite {
	/**
	 * Reused by every bitmap draw; anti-aliasing and alpha are set on it before each one.
	 */
	private final Paint paint = new Paint();

	@Override
	protected RenderCommand createTextureData(Object canvas, Texture texture) {
		return this.createTile((Canvas)canvas, texture);
	}
	
	@Override
	protected void drawTexture(Texture texture, RenderCommand tile, Object canvas, float objX, float objY, float rotation, float scaleX, float scaleY, float opacity, long time) {
		this.drawTile(texture, (TiledTexture)tile, (Canvas)canvas, objX, objY, rotation, scaleX, scaleY, opacity, time);
	}
	
	public TiledSprite(Texture texture) {
		super(texture);
	}

	public TiledSprite(Animation animation) {
		super(animation);
	}

	protected void drawTile(Texture texture, TiledTexture tile,
			Canvas canvas, float objX, float objY, float rotation, float scaleX, float scaleY, float opacity, long time) {
		if (texture != null) {
			this.paint.setAntiAlias(texture.antiAlias);
			// Wrapping on either axis means a REPEAT tile mode, which only the cached drawable can
			// reproduce.
			if (texture.wrapX || texture.wrapY) {
				this.drawDrawable(texture, tile, canvas, objX, objY, rotation, scaleX, scaleY, opacity, time);
			} else {
				this.drawBitmap(texture, tile, canvas, objX, objY, rotation, scaleX, scaleY, opacity, time);
			}
		}
	}
	
	private final void drawDrawable(Texture texture, TiledTexture tile, Canvas canvas, float objX, float objY, float rotation, float scaleX, float scaleY, float opacity, long time) {
		CachedTile t = tile.getTile(texture);
		if (t != null && t.drawable != null) {
			BitmapDrawable drawable = t.drawable;
			canvas.save();
			
			// A scale of 0 or below is replaced by the bare screen scale: with screen scale 1.5,
			// scaleX 2 gives 3 and scaleX 0 gives 1.5.
			float finalScaleX = scaleX > 0 ? ScreenMetrics.INSTANCE.scaleX * scaleX : ScreenMetrics.INSTANCE.scaleX;
			float finalScaleY = scaleY > 0 ? ScreenMetrics.INSTANCE.scaleY * scaleY : ScreenMetrics.INSTANCE.scaleY;
			// The position in screen units, which is also the pivot for rotation and scaling.
			float translatedX = ScreenMetrics.INSTANCE.scaleX * objX;
			float translatedY = ScreenMetrics.INSTANCE.scaleY * objY;

			if (rotation != 0) {
				// Rotation is taken in radians and applied negated: 0.5 rad turns the canvas by
				// about -28.65 degrees.
				canvas.rotate(-(float)Math.toDegrees(rotation), translatedX, translatedY);
			}
			if (finalScaleX != 1f || finalScaleY != 1f) {
				canvas.scale(finalScaleX, finalScaleY, translatedX, translatedY);
			}
			// Offsets by half the drawable bounds so it is centred on the position: bounds of 64
			// by 32 at (100, 50) start at (68, 34) before scaling.
			canvas.translate(translatedX - drawable.getBounds().width() / 2f, translatedY - drawable.getBounds().height() / 2f);
			// An opacity of 1 or more gives full opacity, and 0.5 gives alpha 127.
			if (opacity < 1f) {
				// opacity should be a value between 0 and 1.
				drawable.setAlpha((int) (255 * opacity));
			} else {
				drawable.setAlpha(255);
			}
			drawable.draw(canvas);
			// Restoring undoes the rotation, scale and translation, so later draws on this canvas
			// are unaffected.
			canvas.restore();
		} else {
			// No drawable is cached for this key, so the texture is drawn as a plain bitmap,
			// without tiling.
			this.drawBitmap(texture, tile, canvas, objX, objY, rotation, scaleX, scaleY, opacity, time);
		}
		
	}
	
	private final void drawBitmap(Texture texture, TiledTexture tile, Canvas canvas, float objX, float objY, float rotation, float scaleX, float scaleY, float opacity, long time) {
		// The texture's own bitmap comes first and the tile's BitmapCache copy is the fallback;
		// with neither, nothing is drawn.
		Bitmap bitmap = texture.bitmap;
		if (bitmap == null) {
			bitmap = tile.bitmap;
		}
		if (bitmap != null) {
			if (opacity < 1f) {
				// opacity should be a value between 0 and 1.
				this.paint.setAlpha((int) (255 * opacity));
			} else {
				this.paint.setAlpha(255);
			}
		
			float finalScaleX = scaleX > 0 ? ScreenMetrics.INSTANCE.scaleX * scaleX : ScreenMetrics.INSTANCE.scaleX;
			float finalScaleY = scaleY > 0 ? ScreenMetrics.INSTANCE.scaleY * scaleY : ScreenMetrics.INSTANCE.scaleY;
			float translatedX = ScreenMetrics.INSTANCE.scaleX * objX;
			float translatedY = ScreenMetrics.INSTANCE.scaleY * objY;
			
			canvas.save();
			if (rotation != 0) {
				canvas.rotate(-(float)Math.toDegrees(rotation), translatedX, translatedY);
			}
			if (finalScaleX != 1f || finalScaleY != 1f) {
				canvas.scale(finalScaleX, finalScaleY, translatedX, translatedY);
			}
			// Centred by the texture's size, not the tile bounds: a 40 by 20 texture at (100, 50)
			// is drawn from (80, 40).
			canvas.drawBitmap(bitmap, translatedX - texture.width / 2f, translatedY - texture.height / 2f, this.paint);

			canvas.restore();
		}
	}
	
	protected TiledTexture createTile(Canvas canvas, Texture tile) {
		BitmapCache.instance.get(tile.textureId);
		
		TiledTexture sprite = new TiledTexture(tile.width, tile.height);
		sprite.bitmap = BitmapCache.instance.get(tile.textureId);
		sprite.tileParams = new TileParams();
		sprite.tileParams.tileModeX = tile.wrapX ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP;
		sprite.tileParams.tileModeY = tile.wrapY ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP;
		sprite.tileParams.width = tile.width;
		sprite.tileParams.height = tile.height;
		// Draws nothing; it builds the tiled drawable for this texture's key, with a count of 1,
		// so drawDrawable can find it.
		sprite.draw(tile, 1);
		return sprite;		
	}

	@Override
	public final float offsetX(Texture texture, float objX) {
		// Adds the right offset and subtracts the left one: offsets of 4 and 10 move x 100 to 94.
		return objX + texture.offsetRight - texture.offsetLeft;
	}

	@Override
	public final float offsetY(Texture texture, float objY) {
		// Likewise bottom minus top: offsets of 6 and 2 move y 100 to 104.
		return objY + texture.offsetBottom - texture.offsetTop;
	}
}
