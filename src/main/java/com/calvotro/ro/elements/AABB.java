package com.calvotro.ro.elements;

/**
 * Axis-aligned box around a centre, grown on every side by the padding.
 */
public class AABB {

	public float minX, minY, maxX, maxY;

	public AABB(float centerX, float centerY, float width, float height, float padding) {
		init(centerX, centerY, width, height, padding);
	}

	public final void init(float centerX, float centerY, float width, float height, float padding) {
		minX = centerX - width / 2 - padding;
		maxX = centerX + width / 2 + padding;
		minY = centerY - height / 2 - padding;
		maxY = centerY + height / 2 + padding;
	}

	/**
	 * Points on the edge count as inside.
	 */
	public final boolean inside(float x, float y) {
		return x >= minX && x <= maxX && y >= minY && y <= maxY;
	}

	/**
	 * New vectors for the four corners, counter-clockwise from the lower left.
	 */
	public final Vector2D[] getVertices() {
		return new Vector2D[] { new Vector2D(minX, minY), new Vector2D(maxX, minY), new Vector2D(maxX, maxY), new Vector2D(minX, maxY) };
	}
}
