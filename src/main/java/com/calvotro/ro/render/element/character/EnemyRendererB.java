package com.calvotro.ro.render.element.character;

import com.calvotro.ro.elements.character.Enemy;

/**
 * Sprite ids for one enemy kind. EnemyRenderer picks among them by idle state and direction.
 */
public class EnemyRendererB extends EnemyRenderer {
    @Override
    public int getIdleLeftSpriteId() {
        return 36;
    }

    @Override
    public int getWalkLeftSpriteId() {
        return 34;
    }

    @Override
    public int getIdleRightSpriteId() {
        return 37;
    }

    @Override
    public int getWalkRightSpriteId() {
        return 35;
    }

    public EnemyRendererB(Enemy element) {
        super(element);
    }
}
