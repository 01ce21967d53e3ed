package com.calvotro.odyssey.core.template.xml;

/**
 * Generic frame for an animation <b>only</b>. If all
 * the values are null then the value does not matter (it does not
 * change for a particular state, for example).
 * @see SpriteDefinition
 * @see TextureDefinition
 * @see SoundDefinition
 */
public class FrameDefinition {

	/**
	 * Each reference is null when its name is absent or not found in the loaded definitions.
	 */
	public TextureDefinition texture;
	public SoundDefinition sound;
	public SoundDefinition ceaseSound;
	public int time;
}
