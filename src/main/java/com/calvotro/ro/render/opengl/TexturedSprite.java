/*
 * Draws a sprite's textures as quads through GL10. createTextureData builds a Quad matching the
 * texture's size, and drawTexture hands it to drawShape, which binds the texture, builds a
 * model-view transform from ScreenMetrics and the sprite's position, draws, then restores the
 * color. Offsets and scales are cached between calls.
 */
package com.calvotro.ro.render.opengl;

import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.render.RenderCommand;
import com.calvotro.ro.render.graphics.Texture;
import com.calvotro.ro.render.graphics.sprite.Animation;
import com.calvotro.ro.render.graphics.sprite.Sprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Represents an individual sprite that can be drawn.
 */
public class TexturedSprite extends Sprite {
	
	// NaN differs from every position, so the first draw computes the offsets and scales.
	private float lastX = Float.NaN;
	private float lastY = Float.NaN;
	/**
	 * Cached screen translation and scale, valid for the position in lastX and lastY.
	 */
	private float offsetX;
	private float offsetY;
	private float scaleX;
	private float scaleY;

	@Override
	protected RenderCommand createTextureData(Object context,
			Texture current) {
		return createShape((GL10) context, current);
	}

	@Override
	protected void drawTexture(Texture texture, RenderCommand data, Object context, float x, float y,
			float angle, float scaleX, float scaleY, float alpha, long time) {
		drawShape(texture, (GlShape) data, (GL10) context, x, y, angle, scaleX, scaleY, alpha, time);
	}

	public TexturedSprite(Animation frames) {
		super(frames);
	}

	public TexturedSprite(Texture texture) {
		super(texture);
	}
	
	protected void drawShape(Texture texture, GlShape shape, GL10 gl, float x, float y, float angle, float scaleX, float scaleY, float alpha, long time) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.handle);

		if (alpha < 1.0f) {
			gl.glColor4f(alpha, alpha, alpha, alpha);
		}
		
		// Recomputed only when x or y changes; e.g. ScreenMetrics.scaleX 2, x 10 and scaleX 1.5
		// give offsetX 20 and a scale of 3, while a scaleX of 0 or less falls back to 2.
		if (lastX != x || lastY != y) {
			this.scaleX = scaleX > 0 ? ScreenMetrics.INSTANCE.scaleX * scaleX : ScreenMetrics.INSTANCE.scaleX;
			this.scaleY = scaleY > 0 ? ScreenMetrics.INSTANCE.scaleY * scaleY : ScreenMetrics.INSTANCE.scaleY;
			
			offsetX = ScreenMetrics.INSTANCE.scaleX * x;
			offsetY = ScreenMetrics.INSTANCE.scaleY * y;
		}
		
		lastX = x;
		lastY = y;
		
		// Resetting first stops transforms from earlier sprites from accumulating.
		gl.glLoadIdentity();
		gl.glPushMatrix();

		gl.glTranslatef(offsetX, offsetY, 0);
		if (this.scaleX != 1 || this.scaleY != 1) {
			gl.glScalef(this.scaleX, this.scaleY, 1);
		}
		if (angle != 0) {
			// The angle is in radians, and the rotation is about the z axis.
			gl.glRotatef((float) Math.toDegrees(angle), 0, 0, 1);
		}
		shape.draw(gl);

		gl.glPopMatrix();
		
		// Back to opaque white so later draws are not faded.
		if (alpha < 1.0f) {
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
	}
	
	@Override
	public final float offsetX(final Texture texture, float x) {
		// E.g. offsetRight 2, offsetLeft 5 and x 10 give 7.
		return texture.offsetRight + x - texture.offsetLeft;
	}

	@Override
	public final float offsetY(final Texture texture, final float y) {
		return (y - texture.offsetBottom) + texture.offsetTop;
	}
	
	protected GlShape createShape(GL10 gl, Texture texture) {
		return Quad.createQuadForTexture(texture);
	}
}
