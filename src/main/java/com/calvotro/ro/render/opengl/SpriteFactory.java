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
	public SpriteFactory(int spriteCapacity) {
		// The value goes straight to SpriteRegistry; GlRenderSystem passes
		// CoreFlags.spriteCapacity.
		super(spriteCapacity);
	}

	@Override
	protected Sprite createAnimatedSprite(Animation animation, String name) {
		// The name is ignored, and every sprite is a TexturedSprite drawn as a GL quad.
		return new TexturedSprite(animation);
	}

	@Override
	protected Sprite createSprite(Texture texture, String name) {
		return new TexturedSprite(texture);
	}

}
