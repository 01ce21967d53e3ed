/*
 * Supplies the four sprite ids that the inherited selectEnemySprite looks up in the sprite
 * registry, choosing idle or walking graphics facing left or right for this enemy kind.
 */
package com.calvotro.ro.render.element.character;

import com.calvotro.ro.elements.character.Enemy;
import com.calvotro.ro.render.graphics.sprite.Sprite;

public class Enemy0Renderer extends EnemyRenderer {
    @Override
    public int getIdleLeftSpriteId() {
        return Sprite.ENEMY0_IDLE_LEFT;
    }

    @Override
    public int getWalkLeftSpriteId() {
        return Sprite.ENEMY0_LEFT;
    }

    @Override
    public int getIdleRightSpriteId() {
        return Sprite.ENEMY0_IDLE_RIGHT;
    }

    @Override
    public int getWalkRightSpriteId() {
        return Sprite.ENEMY0_RIGHT;
    }

    public Enemy0Renderer(Enemy element) {
        super(element);
    }
}
