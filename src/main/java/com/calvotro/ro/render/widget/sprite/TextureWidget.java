package com.calvotro.ro.render.widget.sprite;

import android.content.Context;

import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.render.MotionState;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.graphics.Texture;
import com.calvotro.ro.render.graphics.sprite.Sprite;
import com.calvotro.ro.render.widget.Widget;
import com.calvotro.ro.ui.ControlButton;

/**
 * Button drawn with one of three sprites: normal, pressed (active) or disabled (inactive).
 */
public class TextureWidget extends Widget {
	public Sprite normalSprite;
	public Sprite activeSprite;
	public Sprite inactiveSprite;

	public TextureWidget(ControlButton control) {
		super(control);
	}

	@Override
	public void drawElement(Object dc, long timeStamp, ControlButton control) {
		Sprite toDraw = pickSprite(control);
		if (toDraw != null) {
			// With a motion sprite on the control, its state at this time gives position, scale
			// and rotation. Otherwise the sprite draws at its projected position.
			if (control.tween != null) {
				MotionState state = control.tween.update(timeStamp);
				toDraw.renderScaled(dc, state.posX, state.posY, state.posZ,
						state.scaleX, state.rotation, timeStamp, null);
			} else {
				toDraw.draw(dc, timeStamp);
			}
		} else {
			Logger.warn(getClass(), "No sprite for control " + control.key);
		}
	}

	/**
	 * Disabled wins over pressed. Any missing choice falls back to the normal sprite, which may
	 * itself be null.
	 */
	protected Sprite pickSprite(ControlButton control) {
		Sprite toDraw = normalSprite;
		if (control.enabled) {
			if (control.pressed) {
				toDraw = activeSprite;
			}
		} else {
			toDraw = inactiveSprite;
		}

		if (toDraw == null) {
			toDraw = normalSprite;
		}
		return toDraw;
	}

	@Override
	public void init(Context context) {
		normalSprite = createSprite(context, control.iconRes);
		activeSprite = createSprite(context, control.pressedIconRes);
		inactiveSprite = createSprite(context, control.disabledIconRes);

		if (normalSprite != null) {
			normalSprite.init(context);
			Texture t = normalSprite.frameTexture(null);
			// Twice the left and right offsets come off the width, and twice the top and bottom
			// offsets off the height. A texture 100 wide with offsets left 4 and right 6 gives width
			// 100 - 20 = 80. Without a normal sprite, width and height keep their earlier values.
			control.width = t.width - (t.offsetLeft * 2.0f + t.offsetRight * 2.0f);
			control.height = t.height - (t.offsetTop * 2.0f + t.offsetBottom * 2.0f);
			// The control's opacity is given to all three sprites.
			normalSprite.opacity = control.opacity;
		} else {
			Logger.warn(getClass(), "Failed to create texture sprite for resource " + control.iconRes);
		}
		if (activeSprite != null) {
			activeSprite.init(context);
			activeSprite.opacity = control.opacity;
		}
		if (inactiveSprite != null) {
			inactiveSprite.init(context);
			inactiveSprite.opacity = control.opacity;
		}

		float sceneWidth = ScreenMetrics.INSTANCE.designWidth;
		float sceneHeight = ScreenMetrics.INSTANCE.designHeight;
		// Place the control relative to the scene or to its linked control
		switch (control.placement) {
		// Cases 1 to 4 put the control in a scene corner, inset by offset. Cases 1 and 2 sit at
		// the low x edge, 3 and 4 at the high x edge, and 2 and 4 at the high y edge. For case 4
		// with scene width 1080, width 80 and offset 10, centerX is 1080 - 40 - 10 = 1030.
		case 1:
			control.centerX = control.width / 2.0f + control.offset + control.offsetX;
			control.centerY = control.height / 2.0f + control.offset + control.offsetY;
			break;
		case 2:
			control.centerX = control.width / 2.0f + control.offset + control.offsetX;
			control.centerY = sceneHeight - control.height / 2.0f - control.offset + control.offsetY;
			break;
		case 3:
			control.centerX = sceneWidth - control.width / 2.0f - control.offset + control.offsetX;
			control.centerY = control.height / 2.0f + control.offset + control.offsetY;
			break;
		case 4:
			control.centerX = sceneWidth - control.width / 2.0f - control.offset + control.offsetX;
			control.centerY = sceneHeight - control.height / 2.0f - control.offset + control.offsetY;
			break;
		// Cases 5 to 7 sit left of the linked control and 8 to 10 right of it, with a gap of
		// offset plus the linked control's offset. Cases 5 and 8 match its low y edge, 6 and 9 its
		// high y edge, and 7 and 10 its centre. For a linked control at 500, 100 wide with offset
		// 5, and this control 80 wide with offset 10, centerX is 395, leaving a gap of 15. The
		// linked control must be placed first. Without one, or for an unlisted placement, the
		// centre is left as it was.
		case 5:
			if (control.linked != null) {
				control.centerX = control.linked.centerX - control.width / 2.0f - control.linked.width / 2.0f - control.offset - control.linked.offset + control.offsetX;
				control.centerY = control.linked.centerY - control.linked.height / 2.0f + control.height / 2.0f + control.offsetY;
			}
			break;
		case 6:
			if (control.linked != null) {
				control.centerX = control.linked.centerX - control.width / 2.0f - control.linked.width / 2.0f - control.offset - control.linked.offset + control.offsetX;
				control.centerY = control.linked.centerY + control.linked.height / 2.0f - control.height / 2.0f + control.offsetY;
			}
			break;
		case 7:
			if (control.linked != null) {
				control.centerX = control.linked.centerX - control.width / 2.0f - control.linked.width / 2.0f - control.offset - control.linked.offset + control.offsetX;
				control.centerY = control.linked.centerY + control.offsetY;
			}
			break;
		case 8:
			if (control.linked != null) {
				control.centerX = control.linked.centerX + control.linked.width / 2.0f + control.width / 2.0f + control.offset + control.linked.offset + control.offsetX;
				control.centerY = control.linked.centerY - control.linked.height / 2.0f + control.height / 2.0f + control.offsetY;
			}
			break;
		case 9:
			if (control.linked != null) {
				control.centerX = control.linked.centerX + control.linked.width / 2.0f + control.width / 2.0f + control.offset + control.linked.offset + control.offsetX;
				control.centerY = control.linked.centerY + control.linked.height / 2.0f - control.height / 2.0f + control.offsetY;
			}
			break;
		case 10:
			if (control.linked != null) {
				control.centerX = control.linked.centerX + control.linked.width / 2.0f + control.width / 2.0f + control.offset + control.linked.offset + control.offsetX;
				control.centerY = control.linked.centerY + control.offsetY;
			}
			break;
		case 11:
			control.centerX = sceneWidth / 2.0f + control.offsetX;
			control.centerY = sceneHeight / 2.0f + control.offsetY;
			break;
		// Takes the linked control's x and matches its high y edge. offsetX is not applied here.
		case 12:
			if (control.linked != null) {
				control.centerX = control.linked.centerX;
				control.centerY = control.linked.centerY + control.linked.height / 2.0f - control.height / 2.0f + control.offsetY;
			}
			break;
		}
		// Sprites are positioned only after the centre and bounds are final.
		control.updateBounds();

		positionSprite(normalSprite);
		positionSprite(activeSprite);
		positionSprite(inactiveSprite);

		// Fallbacks come after positioning so the normal sprite is not projected again.
		if (activeSprite == null) {
			activeSprite = normalSprite;
		}
		if (inactiveSprite == null) {
			inactiveSprite = normalSprite;
		}

		// The motion sprite's base state starts from the normal sprite's projected position, when
		// there is a normal sprite.
		if (control.tween != null && normalSprite != null) {
			control.tween.getCurrent().posX = normalSprite.translated.x;
			control.tween.getCurrent().posY = normalSprite.translated.y;
			control.tween.reset();
		}

		// Runs last so the debug element copies the updated bounds.
		super.init(context);
	}

	/**
	 * Moves the sprite to the control centre and projects that point into translated.
	 */
	private void positionSprite(Sprite sprite) {
		if (sprite != null) {
			sprite.position.x = control.centerX;
			sprite.position.y = control.centerY;
			RenderManager.instance.renderer.convertPoint(sprite.position, sprite.translated);
		}
	}

	protected Sprite createSprite(Context context, int textureId) {
		Sprite retval = null;
		if (textureId != -1) {
			// Controls name their textures by drawable id, which the textures keep in textureId.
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
