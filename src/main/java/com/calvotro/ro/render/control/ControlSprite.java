package com.calvotro.ro.render.control;

import android.content.Context;

import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.elements.character.Player;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.graphics.sprite.Sprite;
import com.calvotro.ro.render.widget.sprite.TextureWidget;
import com.calvotro.ro.session.PlayerHolder;
import com.calvotro.ro.ui.ControlButton;
import com.calvotro.ro.ui.levelitem.PickupButton;

/**
 * Control widget that, for a PickupButton with an icon, can show its own sprite and, while locked,
 * the element the player is holding.
 */
public class ControlSprite extends TextureWidget {
	
	private PickupButton pickupButton = null;
	public Sprite sprite = null;

	public ControlSprite(ControlButton control) {
		super(control);
		if (control instanceof PickupButton) {
			pickupButton = (PickupButton)control;		
		}
	}
	
	@Override
	protected Sprite pickSprite(ControlButton control) {
		// The own sprite is used only while the PickupButton is locked and init has created it;
		// otherwise the base choice applies.
		if (pickupButton != null && pickupButton.locked && sprite != null) {
			return sprite;
		} else {
			return super.pickSprite(control);
		}
	}
	
	@Override
	public void drawElement(Object gl, long timeDelta, ControlButton control) {
		Player player = PlayerHolder.instance.player;
		// While locked, also draw the element the player is holding.
		if (pickupButton != null && pickupButton.locked && player.holdingElement != null && sprite != null) {
			// The held element is placed at x 20, and at y 60 below the design height before the
			// renderer's Y conversion.
			Sprite heldSprite = RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(player.holdingElement);
			heldSprite.renderAt(gl, 20, RenderManager.instance.getRenderer().convertY(ScreenMetrics.INSTANCE.designHeight - 60), timeDelta);
		}
		super.drawElement(gl, timeDelta, control);
	}
	
	@Override
	public void init(Context context) {
		super.init(context);
		// A locked icon of -1 means the control has no sprite of its own.
		if (pickupButton != null && pickupButton.lockedIconRes != -1) {
			sprite = createSprite(context, pickupButton.lockedIconRes);
			if (sprite != null) {
				sprite.init(context);
			    // The sprite is centred on the control, and its position is converted into the
			    // renderer's coordinates in sprite.translated.
			    sprite.opacity = control.opacity;
			    sprite.position.x = control.centerX;
			    sprite.position.y = control.centerY;
			    RenderManager.instance.renderer.convertPoint(sprite.position, sprite.translated);
			} else {
				// A missing sprite is only logged, and pickSprite then keeps using the base
				// sprite.
				Logger.warn(getClass(), "No sprite for control with resourceId " + pickupButton.lockedIconRes);
			}
		}
	}

}
