/*
 * The level goal. Exit records collisions with group 6, and the first collision start with an
 * element of type 6 tells the game controller the level is finished. The levelEnded flag blocks
 * repeat calls until reset clears it.
 */
package com.calvotro.ro.elements.scene;

import com.calvotro.ro.elements.ElementCollision;
import com.calvotro.ro.session.GameController;

/**
 * Exit element
 * This is the element the player needs to reach to finish the level
 */
public class Exit extends Box {

    boolean levelEnded = false;

    public Exit() {
        super();
        this.elementType = 8;
        this.recordCollisions = true;
        collisionGroups = new int[]{6};
    }

    /**
     * Synchronized, so two callbacks on the same exit cannot both see levelEnded as false.
     */
    @Override
    public synchronized void collidedElementStart(ElementCollision collision, long currentTime, long deltaTime) {
        int elementType = collision.element.elementType;
        if (elementType == 6) {
            if (!levelEnded) {
                levelEnded = true;
                GameController.instance.onLevelFinished();
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Cleared after the base reset so that a restarted level can finish again.
        this.levelEnded = false;
    }
}
