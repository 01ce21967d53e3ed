/*
 * Models a round element whose radius comes from a texture and may be shrunk by the texture's
 * offsets. It caches a square bounds vector whose side is the diameter, so every radius change
 * goes through resetBounds to keep the cached bounds and area in step.
 */
package com.calvotro.ro.elements;

import com.calvotro.ro.render.graphics.Texture;

public abstract class CircleElement extends Element {
	
	public float radius;
	
	private Vector2D bounds;
	
	public CircleElement(int bodies) {
		super(bodies);
		elementShape = Element.SHAPE_CIRCLE;
	}
	
	public void setDimensionFromTexture(Texture texture) {
		// Uses the larger half dimension, so a 64x32 texture gives a radius of 32.
		if (texture.height >= texture.width) {
			radius = texture.halfHeight;
		} else {
			radius = texture.halfWidth;
		}
		resetBounds();
	}
	
	public void offsetDimensionFromTexture(Texture texture) {
		float scale = (texture.offsetLeft + texture.offsetRight);
		float offset = (texture.offsetBottom + texture.offsetTop);
		// Subtracts the smaller of the two offset sums: with left+right of 4 and bottom+top of 6,
		// the radius drops by 4, and a tie subtracts the horizontal sum.
		if (scale > offset) {
			radius -= offset;
		} else {
			radius -= scale;
		}
		resetBounds();
	}
	
	public final Vector2D getBounds() {
		if (bounds == null) {
			bounds = new Vector2D();
			bounds.setX(radius * 2);
			bounds.setY(bounds.x);
		}
		return bounds;
	}
	
	/**
	 * getBounds only builds a new vector while the cache is null, so clearing it first is what
	 * makes a new radius show up in bounds and area.
	 */
	public final void resetBounds() {
		bounds = null;
		getBounds();
		computeArea();
	}
	
	public float computeArea() {
		area = radius * 2;
		return area;
	}
}
