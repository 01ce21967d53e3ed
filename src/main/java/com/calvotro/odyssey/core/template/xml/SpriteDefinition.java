/*
 * Parsed sprite: an animated one carries frames, a static one a single texture, and
 * getDefaultTexture picks between them.
 */
package com.calvotro.odyssey.core.template.xml;

public final class SpriteDefinition {

	//Standard XML parameters
	public String name;
	public int offsetLeft = 0;
	public int offsetRight = 0;
	public int offsetTop = 0;
	public int offsetBottom = 0;
	public boolean animated;
	public boolean loop;
	public TextureDefinition texture;
	public FrameDefinition[] frames;
	
	/**
	 * Releases references
	 */
	public void dispose() {
		name = null;
		texture = null;
		frames = null;
	}
	
	//Gets the default texture
	public final TextureDefinition getDefaultTexture() {
		// When animated, this needs at least one frame, or it throws.
		return animated ? frames[0].texture : texture;
	}
}
