package com.calvotro.ro.elements.popup;

import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.character.Player;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.graphics.sprite.Sprite;
import com.calvotro.ro.render.overlay.BubbleEffect;
import com.calvotro.ro.session.PlayerHolder;

public final class PopupManager {

    /**
     * Show an icon and value in a bubble above the specified element.
     */
    public final static void showPopupBubble(Element source, int value) {
        // Resolves the sprite currently drawn for the element. If there is none, the overload
        // below shows nothing.
        showPopupBubble(RenderManager.instance.getRenderer().getSprites().getSprite(source), value);
    }

    /**
     * Show an icon and value in a bubble above the specified element.
     */
    public final static void showPopupBubble(Sprite iconSprite, int value) {
        Player player = PlayerHolder.instance.player;

        // A null sprite drops the popup silently, and the value is never shown.
        if (iconSprite != null) {
            BubbleEffect effect = (BubbleEffect) RenderManager.instance.getRenderer().getEffects().createEffect(196);
            // Reset comes first so that it cannot undo the settings applied below.
            effect.reset();
            effect.sprite = iconSprite;
            effect.setDuration(500);
            effect.setValue(value);
            // The bubble starts at the player, not at the element, and rises 30 units over 500 ms
            // at a constant 0.1 scale.
            effect.setStartPosition(player.position.x, player.position.y);
            effect.setStartScale(0.1f);
            effect.setEndScale(0.1f);
            effect.setEndPosition(player.position.x, player.position.y + 30f);
            effect.setStartAlpha(1f);
            effect.setEndAlpha(0.8f);
            effect.riseSpeed = 20f;
            effect.visible = true;
            effect.start(player);
        }
    }
}
