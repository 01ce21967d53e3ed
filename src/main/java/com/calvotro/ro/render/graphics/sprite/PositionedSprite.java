package com.calvotro.ro.render.graphics.sprite;

import com.calvotro.ro.elements.Positioned;

/**
 * A sprite with a position vector.
 */
public class PositionedSprite extends Positioned {
	
	/**
	 * Held by reference; the drawing position comes from Positioned.
	 */
	public Sprite sprite;
	
}
