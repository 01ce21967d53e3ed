package com.calvotro.ro.render;

import com.calvotro.ro.render.graphics.Texture;

/**
 * Render data with a width and a height. Subclasses prepare it for a texture and a texture count.
 */
public abstract class RenderCommand {
	public float width;
	public float height;
	
	public RenderCommand(float width, float height) {
		this.width = width;
		this.height = height;
	}
	
	public abstract void draw(Texture texture, int textureCount);
}
