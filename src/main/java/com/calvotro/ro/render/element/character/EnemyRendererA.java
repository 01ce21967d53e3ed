package com.calvotro.ro.render.element.character;

import com.calvotro.ro.elements.character.Enemy;

/**
 * Sprite ids for one enemy kind. EnemyRenderer picks among them by idle state and direction.
 */
public class EnemyRendererA extends EnemyRenderer {
    @Override
    public int getIdleLeftSpriteId() {
        return 32;
    }

    @Override
    public int getWalkLeftSpriteId() {
        return 30;
    }

    @Override
    public int getIdleRightSpriteId() {
        return 33;
    }

    @Override
    public int getWalkRightSpriteId() {
        return 31;
    }

    public EnemyRendererA(Enemy element) {
        super(element);
    }
}
