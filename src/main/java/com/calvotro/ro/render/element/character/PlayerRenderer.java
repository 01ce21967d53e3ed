package com.calvotro.ro.render.element.character;

import com.calvotro.ro.elements.Body;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.character.CharacterElement;
import com.calvotro.ro.elements.character.Player;
import com.calvotro.ro.elements.popup.PopupManager;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.element.SpriteElementRenderer;
import com.calvotro.ro.render.graphics.sprite.Sprite;
import com.calvotro.ro.render.graphics.sprite.SpriteRegistry;

/** The player character is rendered differently to other game sprites.
 *
 *  The sprite is chosen from the player's direction. After standing for more than ten seconds,
 *  a popup bubble is shown once and a different sprite is used.
 *
 */
public class PlayerRenderer extends SpriteElementRenderer {

    /** Whether the player character is standing still or not.*/
    private boolean idle = false;

    /**
     * renderTime when the player stopped moving. Read only while idle is true.
     */
    private long idleStartTime;

    private boolean popupShown = false;

    @Override
    public Sprite selectSprite(SpriteRegistry spriteSet, Element element, Body body, long renderTime) {
        return selectPlayerSprite(spriteSet, (Player)element, body, renderTime);
    }

    public Sprite selectPlayerSprite(SpriteRegistry spriteSet, Player element, Body body, long renderTime) {
        // Select the current players walking direction.
        int direction = element.direction;

        int lastDirection = element.lastDirection;
        Sprite sprite;
        // No power gives null, so the default sprite is drawn.
        if (element.power <= 0) {
            sprite = null;
        } else {
            // Moving left or right ends idling and allows the popup again. Any other direction
            // counts as idle.
            if (direction == CharacterElement.LEFT) {
                idle = false;
                popupShown = false;
                sprite = spriteSet.getSprite(Sprite.PLAYER_MOVE_LEFT);
            } else if (direction == CharacterElement.RIGHT) {
                idle = false;
                popupShown = false;
                sprite = spriteSet.getSprite(Sprite.PLAYER_MOVE_RIGHT);
            } else {
                if (idle) {
                    // After more than 10000 render-time units of standing, the popup shows once
                    // for 3000 and the blink sprite is shown until the player moves.
                    if ((renderTime - idleStartTime) > 10000L) {
                        if (!popupShown) {
                            popupShown = true;
                            PopupManager.showPopupBubble(RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(Sprite.ELLIPSIS), 3000);
                        }
                        return spriteSet.getSprite(Sprite.PLAYER_BLINK);
                    }
                } else {
                    // The first idle frame only starts the timer.
                    idle = true;
                    idleStartTime = renderTime;
                }
                // Any last direction other than left picks the right standing sprite.
                if (lastDirection == CharacterElement.LEFT) {
                    sprite = spriteSet.getSprite(Sprite.PLAYER_LEFT);
                } else {
                    sprite = spriteSet.getSprite(Sprite.PLAYER_RIGHT);
                }
            }
        }
        return sprite;
    }

    @Override
    public int getStateCount() {
        // We can expect players to display in between six different graphics.
        return 6;
    }

    public PlayerRenderer(Player element) {
        super(element);
    }
}
