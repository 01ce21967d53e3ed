/*
 * Enemy variant that only swaps in its own ambient sound table and death sound.
 */
package com.calvotro.ro.elements.character;

public class NativeEnemy extends Enemy {

    private static final int[] sounds = new int[]{116, 117, 118, 119};

    @Override
    protected int[] getSounds() {
        return NativeEnemy.sounds;
    }

    @Override
    protected int getDeathSound() {
        return 120;
    }
}
