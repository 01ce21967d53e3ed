package com.calvotro.ro.elements.popup;

import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.character.Player;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.graphics.sprite.Sprite;
import com.calvotro.ro.render.overlay.SpriteOverlay;
import com.calvotro.ro.session.PlayerHolder;

public final class PopupManager {

    /**
     * Show an icon and value in a bubble above the specified element.
     */
    public final static void showPopupBubble(Element source, int value) {
        // Resolves the sprite currently drawn for the element. If there is none, the overload
        // below shows nothing.
        showPopupBubble(RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(source), value);
    }

    /**
     * Show an icon and value in a bubble above the specified element.
     */
    public final static void showPopupBubble(Sprite iconSprite, int value) {
        Player player = PlayerHolder.instance.player;

        // A null sprite drops the popup silently, and the value is never shown.
        if (iconSprite != null) {
            SpriteOverlay effect = (SpriteOverlay) RenderManager.instance.getRenderer().getDrawManager().getOverlay(196);
            // Reset comes first so that it cannot undo the settings applied below.
            effect.reset();
            effect.scaledSprite = iconSprite;
            effect.setPeriod(500);
            // The value is how long the bubble may show, in ms.
            effect.lifetime = value;
            // The bubble starts at the player, not at the element, and rises 30 units over 500 ms
            // at a constant 0.1 scale.
            effect.setOrigin(player.position.x, player.position.y);
            effect.setScale(0.1f);
            effect.setTargetScale(0.1f);
            effect.setTarget(player.position.x, player.position.y + 30f);
            effect.setStartAlpha(1f);
            effect.setEndAlpha(0.8f);
            effect.riseSpeed = 20f;
            effect.visible = true;
            effect.setElement(player);
        }
    }
}
