/*
 * SpriteRegistry for the canvas path: both static textures and animations become TiledSprite
 * instances, the source string is not used, and the capacity goes unchanged to the base registry.
 */
package com.calvotro.ro.render.canvas.tile;

import com.calvotro.ro.render.graphics.Texture;
import com.calvotro.ro.render.graphics.sprite.Animation;
import com.calvotro.ro.render.graphics.sprite.Sprite;
import com.calvotro.ro.render.graphics.sprite.SpriteRegistry;

public class TiledSpriteFactory extends SpriteRegistry {
	
	public TiledSpriteFactory(int spriteCapacity) {
		super(spriteCapacity);
	}
	
	@Override
	protected Sprite createAnimatedSprite(Animation tile, String source) {
		return new TiledSprite(tile);
	}
	
	@Override
	protected Sprite createSprite(Texture texture, String source) {
		return new TiledSprite(texture);
	}
}
