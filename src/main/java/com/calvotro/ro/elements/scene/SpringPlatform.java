/*
 * A platform that always plays its collision sound, sound 110 in view, whatever the mass.
 */
package com.calvotro.ro.elements.scene;

import com.calvotro.ro.audio.AudioSystem;

/**
 * Spring Platform element
 */
public class SpringPlatform extends Platform {

    public SpringPlatform() {
        super();
        alwaysPlayCollisionSound = true;
    }

    @Override
    public void playCollisionSound(float mass) {
        AudioSystem.instance.playSoundInView(110, this);
    }
}
