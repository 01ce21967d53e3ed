/*
 * Models a rectangular element with one body, sized from a texture and optionally shrunk by the
 * texture's offsets. Bounds are a lazily made copy of dimension, and the area is computed from
 * them once and then cached in area. Because of this, the order of sizing, offsetting and area
 * calls decides which size each one sees.
 */
package com.calvotro.ro.elements;

import com.calvotro.ro.util.MathUtils;
import com.calvotro.ro.render.graphics.Texture;

public class SquareElement extends Element {
	
	public Vector2D dimension;
	
	public float angle;
	
	private Vector2D bounds;
	
	public SquareElement() {
		super(Element.DEFAULT_BODIES);
		elementType = 10;
	}
	
	public SquareElement(Vector2D position, Vector2D dimension, float angle) {
		this();
		this.position = position;
		this.dimension = dimension;
		this.angle = angle;
	}
	
	public void setDimensionFromTexture(Texture texture) {
		if (dimension == null) {
			dimension = new Vector2D();
		}
		dimension.x = texture.width;
		dimension.y = texture.height;
	}
	
	public void offsetDimensionFromTexture(Texture texture) {
		// Bounds are captured before the shrink, so if they were not yet set they keep the
		// unreduced size.
		bounds = getBounds();
		// Each offset is taken twice: left 3 and right 2 shrink the width by 10.
		dimension.x -= ((texture.offsetLeft * 2) + (texture.offsetRight * 2));
		dimension.y -= ((texture.offsetBottom * 2) + (texture.offsetTop * 2));
	}
	
	public float computeArea() {
		Vector2D bounds = getBounds();
		// A nonzero area is returned as is, so later dimension changes do not alter it.
		if (area == 0) {
			area = MathUtils.multiply(bounds.x, bounds.y) * 2;
		}
		return area;
	}
	
	public final Vector2D getBounds() {
		if (bounds == null) {
			// dimension must already be set, by a constructor or setDimensionFromTexture.
			bounds = dimension.copy();
		}
		return bounds;
	}
	
	private final native void resizeTo(Element element, float x, float y);
	
	public final void resizeTo(float x, float y) {
		resizeTo(this, x, y);
	}
	
	public final void resizeToDimensions() {
		resizeTo(dimension.x, dimension.y);
	}
}
