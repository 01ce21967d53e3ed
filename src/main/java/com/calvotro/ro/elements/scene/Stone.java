/*
 * A barrel variant that plays sound 114 in view on collision. On death it plays the inherited
 * death sound, then 115 anywhere.
 */
package com.calvotro.ro.elements.scene;

import com.calvotro.ro.audio.AudioSystem;

/**
 * Stone element
 */
public class Stone extends Barrel {

    @Override
    public void playCollisionSound(float mass) {
        AudioSystem.instance.playSoundInView(114, this);
    }
    
    @Override
    public void playDeathSound() {
        super.playDeathSound();
        AudioSystem.instance.playSoundAnywhere(115);
    }
}
