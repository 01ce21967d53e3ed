/*
 * A circle element, built with 1 and element type 4, that plays sound 10 in view on every
 * collision and ignores the force.
 */
package com.calvotro.ro.elements.scene;

import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.elements.CircleElement;

/**
 * Barrel element
 */
public class Barrel extends CircleElement {

    public Barrel() {
        super(1);
        elementType = 4;
    }

    @Override
    public void playCollisionSound(float force) {
        AudioSystem.instance.playSoundInView(10, this);
    }
}
