/*
 * A box that plays sound 10 in view on every collision and ignores the mass.
 */
package com.calvotro.ro.elements.scene;

import com.calvotro.ro.audio.AudioSystem;

public class MetalBox extends Box {

    @Override
    public void playCollisionSound(float mass) {
        AudioSystem.instance.playSoundInView(10, this);
    }
}
