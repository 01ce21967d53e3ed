package com.calvotro.ro.render.hud;

import android.content.Context;

import com.calvotro.ro.render.Drawable;
import com.calvotro.ro.render.NumberDisplay;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.graphics.sprite.Sprite;
import com.calvotro.ro.session.GameSession;

/**
 * HUD number showing the session score, with a sprite drawn to its left.
 */
public class GaugeDisplay extends Drawable {
	private NumberDisplay bar;
	private Sprite sprite;
	public float x;
	public float y;
	private float spriteX, spriteY;
	private int padding = 5;
	
	@Override
	public float computeArea() {
		return 0.0f;
	}
	
	@Override
	public void draw(Object gl, long deltaTime) {
		sprite.renderAt(gl, spriteX, spriteY, deltaTime);
		bar.draw(gl, deltaTime);
	}

	@Override
	public void init(Context context) {
		bar = new NumberDisplay();
		sprite = RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(Sprite.BONUS_CRYSTAL_PLAIN);
		bar.alignment = 1;
		renderDepth = -100000;
		bar.originX = x;
		bar.originY = y;
		bar.init(context);
		sprite.init(context);
		bar.setValue(GameSession.state.levelData.getScore());
		// spriteY keeps the number's starting y, where the sprite is drawn.
		spriteY = bar.originY;
		updateSpriteX();
		ready = true;
	}
	
	/**
	 * Does nothing until init has created bar.
	 */
	public final void addValue(final int value) {
		if (bar != null) {
			bar.addValue(value);
			updateSpriteX();
		}
	}
	
	public final void setValue(final int value) {
		if (bar != null) {
			bar.setValue(value);
			updateSpriteX();
		}
	}
	
	//places the sprite just left of the number
	private final void updateSpriteX() {
		// spriteX is originX minus padding and the number's width, so originX 100, width 40 and
		// padding 5 give 55.
		spriteX = bar.originX - padding - bar.getTotalWidth();
	}
}
