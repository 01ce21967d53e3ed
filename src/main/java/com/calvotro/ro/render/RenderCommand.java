package com.calvotro.ro.render;

import com.calvotro.ro.render.graphics.Texture;

/**
 * Draw step with a start time and a duration. Subclasses draw it into a texture at an index.
 */
public abstract class RenderCommand {
	public float startTime;
	public float duration;
	
	public RenderCommand(float startTime, float duration) {
		this.startTime = startTime;
		this.duration = duration;
	}
	
	public abstract void draw(Texture texture, int index);
}
