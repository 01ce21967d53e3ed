package com.calvotro.ro.render.opengl;

import com.calvotro.ro.render.graphics.Texture;
import com.calvotro.ro.render.graphics.sprite.Animation;
import com.calvotro.ro.render.graphics.sprite.Sprite;
import com.calvotro.ro.render.graphics.sprite.SpriteRegistry;

/**
 * Factory used to create and maintain sprites in OpenGL ES 1.0/1.1.
 */
public class SpriteFactory extends SpriteRegistry {

	/**
	 * Constructor.
	 */
	public SpriteFactory(int i) {
		// The value goes straight to SpriteRegistry; GlRenderSystem passes
		// CoreFlags.spawnInterval.
		super(i);
	}

	@Override
	protected Sprite createAnimatedSprite(Animation animation, String name) {
		// The name is ignored, and every sprite is a TexturedSprite drawn as a GL quad.
		Sprite sprite = new TexturedSprite(animation);
		return sprite;
	}

	@Override
	protected Sprite createSprite(Texture texture, String name) {
		Sprite sprite = new TexturedSprite(texture);
		return sprite;
	}

}
