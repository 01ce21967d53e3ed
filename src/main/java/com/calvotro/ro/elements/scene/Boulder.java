/*
 * A barrel variant that compares the incoming mass with its own mass. It plays sound 111 when the
 * incoming mass is equal or larger, otherwise 114.
 */
package com.calvotro.ro.elements.scene;

import com.calvotro.ro.audio.AudioSystem;

/**
 * Boulder element
 */
public class Boulder extends Barrel {

    @Override
    public void playCollisionSound(float mass) {
        if (mass >= this.mass) {
            AudioSystem.instance.playSoundAnywhere(111);
        } else {
            AudioSystem.instance.playSoundAnywhere(114);
        }
    }
}
