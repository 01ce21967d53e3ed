/*
 * Maps the idle and walking, left and right cases of the inherited enemy sprite selection to this
 * enemy's own sprite ids; the choice itself is made by EnemyRenderer.
 */
package com.calvotro.ro.render.element.character;

import com.calvotro.ro.elements.character.Enemy;
import com.calvotro.ro.render.graphics.sprite.Sprite;

public class OogEnemyRenderer extends EnemyRenderer {
    @Override
    public int getIdleLeftSpriteId() {
        return Sprite.ENEMY_OOG_IDLE_LEFT;
    }

    @Override
    public int getWalkLeftSpriteId() {
        return Sprite.ENEMY_OOG_LEFT;
    }

    @Override
    public int getIdleRightSpriteId() {
        return Sprite.ENEMY_OOG_IDLE_RIGHT;
    }

    @Override
    public int getWalkRightSpriteId() {
        return Sprite.ENEMY_OOG_RIGHT;
    }

    public OogEnemyRenderer(Enemy element) {
        super(element);
    }
}
