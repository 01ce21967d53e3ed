package com.calvotro.ro.render.overlay;

import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.graphics.sprite.Sprite;

/**
 * Draws a second sprite over the first, using the same position, rotation, scale and alpha.
 */
public class SpriteOverlay extends MovingOverlay
{
    public Sprite scaledSprite;

    // Upward drift, in design units a second, added to the move while the overlay shows.
    public float riseSpeed = 0.0f;

	public SpriteOverlay(TransformState state)
	{
		super(state);
	}
	
	@Override
	protected void drawSprite(Object context, long now)
	{
		if(state.startTime > 0)
		{
			drawPos.y += RenderManager.instance.getRenderer().scaleValue(riseSpeed * (now - state.startTime) / 1000.0f);
		}
		// The base sprite is drawn first. scaledSprite must be set before the first draw.
		super.drawSprite(context, now);
		// Draw scaled sprite using scale of parent sprite and directly stolen position from same source
		scaledSprite.renderScaled(context, drawPos.x, drawPos.y, state.rotation, state.scaleX, state.scaleY, state.alpha, now, animation);
	}

}
