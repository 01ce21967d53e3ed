/*
 * A wall that, on death, plays the inherited death sound and then sound 113 anywhere.
 */
package com.calvotro.ro.elements.scene;

import com.calvotro.ro.audio.AudioSystem;

/**
 * WoodWall element
 */
public class WoodWall extends Wall {

    @Override
    public void playDeathSound() {
        super.playDeathSound();
        AudioSystem.instance.playSoundAnywhere(113);
    }
}
