package com.calvotro.ro.ui;

import com.calvotro.ro.elements.AABB;
import com.calvotro.ro.util.Cacheable;

public class Widget extends Cacheable {

	public float width, height;
	public float centerX, centerY;
	public float offsetX = 0, offsetY = 0;

	public boolean visible = true;
	public boolean touchable = true;
	
	public float padding = 10.0f;
	
	public AABB bounds;
	
	/** Layout this widget */
	public void layout() {
		updateBounds();
	}
	
	/**
	 * Test whether a screen cartesian point falls inside the widget bounds
	 * @param x Touch X (screen)
	 * @param y Touch Y (screen)
	 * @return true if the point falls in the widget bounds, false otherwise
	 */
	public final boolean containsPoint(final float x, final float y) {
		// bounds stays null until layout() or updateBounds() has run, so call one of them first.
		return bounds.inside(x, y);
	}
	
	public void updateBounds() {
		// The first call creates the AABB; later calls reinitialise the same instance from the
		// current centre, size and padding.
		if(bounds == null) {
			bounds = new AABB(centerX, centerY, width, height, padding);
		} else {
			bounds.init(centerX, centerY, width, height, padding);
		}
	}
	
}
