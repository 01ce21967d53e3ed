/*
 * A wood box that plays 112 in view when the incoming mass is at least its own. Otherwise it falls
 * back to the wood box sound.
 */
package com.calvotro.ro.elements.scene;

import com.calvotro.ro.audio.AudioSystem;

public class WoodPlank extends WoodBox {

    @Override
    public void playCollisionSound(float mass) {
        if (mass >= this.mass) {
            AudioSystem.instance.playSoundInView(112, this);
        } else {
            super.playCollisionSound(mass);
        }
    }
}
