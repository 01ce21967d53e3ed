/*
 * Enemy character (element type 5) that plays randomly timed ambient sounds and can be switched
 * between idle and active by a trigger. playAmbientSound is polled with the current game time: the
 * first call picks a due time, and later calls play a sound once that time is reached.
 * doAmbientSound chooses a sound from the subclass-supplied table and schedules the next one.
 * currentSoundId is shared with playDeathSound so the death sound can stop the current ambient
 * sound first.
 */
package com.calvotro.ro.elements.character;

import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.session.GameController;

public class Enemy extends CharacterElement {

    private static final int[] sounds = new int[]{101, 102, 103, 104};

    private long nextAmbientPlayTime = -1;
    private final long ambientMinSpacerTime = 1000;

    private long ambientPlayInterval = 10000;
    public boolean idle = false;

    private int currentSoundId = -1;

    /**
     * Fixed at construction from getSounds(), so a subclass override decides the table.
     */
    private int[] localSounds = null;

    public Enemy() {
        super();
        elementType = 5;
        recordCollisions = true;
        // enemies always make noise
        ambientSounds = true;
        localSounds = getSounds();
    }

    protected int getDeathSound() {
        return 100;
    }

    protected int getDisabledSound() {
        return 105;
    }

    @Override
    public void playDeathSound() {
        if (currentSoundId != -1) {
            // first stop any ambient noise
            AudioSystem.instance.stopSound(currentSoundId);
            currentSoundId = -1;
        }
        AudioSystem.instance.playSoundAnywhere(getDeathSound());
    }

    @Override
    public final void displayDeathOverlay() {
        // do nothing
    }

    @Override
    public void trigger(boolean tripped, Element source) {
        if (dead) {
            return;
        }

        this.idle = !this.idle;

        if (this.idle) {
            AudioSystem.instance.playSoundAnywhere(getDisabledSound());
            this.disableContacts();
        } else {
            doAmbientSound(GameController.getGameTime());
            this.enableContacts();
        }
    }

    @Override
    public void playAmbientSound(long time) {
        // play an ambient sound at a random time within the play interval
        if (!dead && exists && !idle) {
            // The first eligible call only schedules a time within the play interval; the sound
            // plays on a later call.
            if (nextAmbientPlayTime > 0) {
                if (nextAmbientPlayTime <= time) {
                    doAmbientSound(time);
                }
            } else {
                nextAmbientPlayTime = (long) (time + (Math.random() * ambientPlayInterval));
            }
        } else {
            currentSoundId = -1;
        }
    }

    private final void doAmbientSound(long time) {
        // round(random × length) can equal length, which the next check pulls back into range. For
        // 4 sounds, 0.9 gives round(3.6) = 4, which becomes index 3.
        int soundIndex = (int) (Math.round(Math.random() * localSounds.length));
        if (soundIndex >= localSounds.length) {
            soundIndex--;
        }
        currentSoundId = localSounds[soundIndex];
        AudioSystem.instance.playSoundInView(currentSoundId, this);

        // now schedule
        while (true) {
            long newTime = (long) (Math.random() * ambientPlayInterval);
            if (newTime >= ambientMinSpacerTime) {
                nextAmbientPlayTime = time + newTime;
                break;
            }
        }
    }

    protected int[] getSounds() {
        return Enemy.sounds;
    }
}
