package com.calvotro.ro.render.element.character;

import com.calvotro.ro.elements.Body;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.character.CharacterElement;
import com.calvotro.ro.elements.character.Enemy;
import com.calvotro.ro.render.element.SpriteElementRenderer;
import com.calvotro.ro.render.graphics.sprite.Sprite;
import com.calvotro.ro.render.graphics.sprite.SpriteRegistry;

/** Special sprite renderer for enemy characters.
 *
 * Provides facility to include walking left and right.
 */
public abstract class EnemyRenderer extends SpriteElementRenderer {

    public abstract int getIdleLeftSpriteId();

    public abstract int getWalkLeftSpriteId();

    public abstract int getIdleRightSpriteId();

    public abstract int getWalkRightSpriteId();

    /**
     * Stays -1 until the enemy walks left or right. Only 0 is tested, so -1 shows the right-hand
     * sprite.
     */
    int lastDirection = CharacterElement.NONE;

    @Override
    public Sprite selectSprite(SpriteRegistry spriteSet, Element element, Body body, long renderTime) {
        return selectEnemySprite(spriteSet, (Enemy)element, body, renderTime);
    }

    /**
     * Above one, so selection runs; also the animation cache size.
     */
    @Override
    public int getStateCount() {
        // We can expect enemies to display in between three different graphics.
        return 3;
    }

    public EnemyRenderer(Enemy element) {
        super(element);
    }

    /** Select the next sprite to render for a given enemy.
     *
     * Enemy walking direction is used to determine which way the character is facing.
     * The last walking direction is used when the enemy walks in neither direction.
     */
    public Sprite selectEnemySprite(SpriteRegistry spriteSet, Enemy element, Body body, long renderTime) {
        Sprite sprite;
        // Select either the left or the right graphic.
        int direction = element.direction;
        // Idle sprites use only the current direction, so any value but 0 shows idle right. Idle
        // frames never update lastDirection.
        if (element.idle) {
            if (direction == CharacterElement.LEFT) {
                sprite = spriteSet.getSprite(getIdleLeftSpriteId());
            } else {
                sprite = spriteSet.getSprite(getIdleRightSpriteId());
            }
        } else {
            if (direction == CharacterElement.LEFT) {
                // Only directions 0 and 1 are remembered.
                lastDirection = direction;
                sprite = spriteSet.getSprite(getWalkLeftSpriteId());
            } else if (direction == CharacterElement.RIGHT) {
                lastDirection = direction;
                sprite = spriteSet.getSprite(getWalkRightSpriteId());
            } else {
                // Just so there's something, and that we're also not setting the last known direction to something unknown.
                if (lastDirection == CharacterElement.LEFT) {
                    sprite = spriteSet.getSprite(getWalkLeftSpriteId());
                } else {
                    sprite = spriteSet.getSprite(getWalkRightSpriteId());
                }
            }
        }
        return sprite;
    }
}
