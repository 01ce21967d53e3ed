/*
 * A box that plays sound 10 in view on collision. On death it plays the inherited death sound,
 * then sound 113 anywhere.
 */
package com.calvotro.ro.elements.scene;

import com.calvotro.ro.audio.AudioSystem;

/**
 * WoodBox element
 */
public class WoodBox extends Box {

    @Override
    public void playCollisionSound(float mass) {
        AudioSystem.instance.playSoundInView(10, this);
    }

    @Override
    public void playDeathSound() {
        super.playDeathSound();
        AudioSystem.instance.playSoundAnywhere(113);
    }
}
