/*
 * Draws a button group as one texture sprite found by the group's index. init sizes and centres
 * the group from that sprite before calling the base init, so child button widgets are created
 * against the updated group. Drawing does nothing without a sprite.
 */
package com.calvotro.ro.render.widget.sprite;

import android.content.Context;

import com.calvotro.ro.log.Logger;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.graphics.Texture;
import com.calvotro.ro.render.graphics.sprite.Sprite;
import com.calvotro.ro.render.widget.BaseWidget;
import com.calvotro.ro.ui.ButtonGroup;

public class SpriteWidget extends BaseWidget {
	public Sprite sprite;

	public SpriteWidget(ButtonGroup control) {
		super(control);
	}

	@Override
	protected void drawControl(Object dc, long timeStamp, ButtonGroup control) {
		if (sprite != null) {
			sprite.draw(dc, timeStamp);
		}
	}

	@Override
	public void init(Context context) {
		if (control.groupIndex != -1) {
			sprite = createSprite(context, control.groupIndex);
		}

		if (sprite != null) {
			sprite.init(context);
			// The group takes the sprite's frame size and is centred at half of it, putting its
			// corner at the origin: a 200 by 100 texture gives centre 100, 50.
			control.width = sprite.frameTexture(null).width;
			control.height = sprite.frameTexture(null).height;
			control.centerX = control.width / 2;
			control.centerY = control.height / 2;
			control.updateBounds();
			sprite.position.x = control.centerX;
			sprite.position.y = control.centerY;
			// The renderer maps the sprite's design position into translated.
			RenderManager.instance.renderer.convertPoint(sprite.position, sprite.translated);
		}

		super.init(context);
	}

	private Sprite createSprite(Context context, int textureId) {
		Sprite retval = null;
		if (textureId != -1) {
			// Groups name their textures by drawable id, which the textures keep in textureId.
			Texture texture = RenderManager.instance.getRenderer().getTextureManager().findById(textureId);
			if (texture != null) {
				retval = RenderManager.instance.getRenderer().getSpriteRegistry().createSprite(context, texture, "TextureSprite");
			} else {
				Logger.warn(getClass(), "Failed to find texture with resource id " + textureId);
			}
		}
		return retval;
	}
}
