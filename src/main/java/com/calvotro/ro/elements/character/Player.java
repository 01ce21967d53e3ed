/*
 * Player character (element type 6) that handles pick-up and drop through callbacks.
 * pickingElement holds the candidate in range; callbackOnPickup moves it to holdingElement, hides
 * it, and animates its sprite onto the player. callbackOnDrop places it again and restores it.
 * Overlays 190 and 189 are the left and right pickup indicators, shown by activatePicker according
 * to facing. activatePicker also loops sound 32, which reset, pickup and death stop. Pickup
 * changes lock the pooled button 2 and, for element type 50, enable button 3. onDeath also stops
 * music, vibrates and moves the camera to the head.
 */
package com.calvotro.ro.elements.character;

import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.camera.Camera;
import com.calvotro.ro.elements.Body;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.scene.Portal;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.prefs.PrefsManager;
import com.calvotro.ro.render.Drawable;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.graphics.sprite.Sprite;
import com.calvotro.ro.render.overlay.MovingOverlay;
import com.calvotro.ro.session.GameController;
import com.calvotro.ro.session.GameSession;
import com.calvotro.ro.sync.TickGate;
import com.calvotro.ro.ui.ControlButton;
import com.calvotro.ro.ui.TouchControls;
import com.calvotro.ro.ui.levelitem.PickupButton;

public class Player extends CharacterElement {

    // distance at which any object can be picked up
    public float pickupRadius;

    // distance at which pickup can appear
    public float pickupAreaRadius;

    // extra y-position
    public float pickupYOffset;

    // Is the sensor arc actually enabled
    public boolean pickupSensorActive;

    // Is pickup in active state
    public boolean pickupActive;

    // Is drop in active state
    public boolean dropActive;

    public Element pickingElement;

    public Element holdingElement;

    public Player() {
        super();
        pickupRadius = 0.0f;
        pickupAreaRadius = 0.0f;
        pickupYOffset = 0.0f;
        pickupSensorActive = false;
        pickupActive = false;
        dropActive = false;
        elementType = 6;
        recordCollisions = true;
        // Fixed rotation keeps the player upright.
        fixedRotation = true;
        // start not facing any direction
        direction = NONE;
    }

    @Override
    public void reset() {
        // Clears any pickup state left from before, hides both indicators, and moves the camera
        // back to the player, since onDeath moved it to the head.
        super.reset();

        this.pickupActive = false;
        this.dropActive = false;
        this.holdingElement = null;
        this.pickingElement = null;

        AudioSystem.instance.stopSound(32);

        Drawable left = RenderManager.instance.renderer.getDrawManager().getOverlay(190);
        Drawable right = RenderManager.instance.renderer.getDrawManager().getOverlay(189);

        if (left != null) {
            left.visible = false;
        }
        if (right != null) {
            right.visible = false;
        }

        Camera.INSTANCE.target = this;
    }

    public final void callbackOnPickingUpLost() {
        this.pickingElement = null;
    }

    /**
     * The x and y arguments are not used here; only the id is resolved to an element.
     */
    public final void callbackOnPickingUp(int elementId, float x, float y) {
        this.pickingElement = world.find(elementId);
    }

    public final void callbackOnPickup(int elementId, float x, float y) {
        // The already-known candidate is reused when its id matches; otherwise the element is
        // looked up by id.
        if (pickingElement != null && pickingElement.id == elementId) {
            holdingElement = pickingElement;
        } else {
            holdingElement = world.find(elementId);
        }

        pickingElement = null;
        if (holdingElement != null) {
            // The held element stops existing in the world while it is carried.
            holdingElement.exists = false;
        }

        Drawable left = RenderManager.instance.renderer.getDrawManager().getOverlay(190);
        Drawable right = RenderManager.instance.renderer.getDrawManager().getOverlay(189);

        if (left != null) {
            left.visible = false;
        }
        if (right != null) {
            right.visible = false;
        }

        if (holdingElement != null) {
            // Drawable 195 must be a MovingOverlay in the current layer, or the cast or reset
            // throws.
            MovingOverlay upgrade = (MovingOverlay) RenderManager.instance.getRenderer().getDrawManager().getOverlay(195);
            Sprite sp = RenderManager.instance.getRenderer().getSpriteRegistry().getSprite(holdingElement);

            // The overlay animates the held sprite from the pickup point (x, y) to the player's
            // position over a period of 500. It is mirrored when the player faces LEFT.
            upgrade.reset();
            // makes sure the element inside the MovingOverlay object is flipped properly
            if (this.direction == CharacterElement.LEFT) {
                upgrade.setFlipped(true);
            } else {
                upgrade.setFlipped(false);
            }
            upgrade.sprite = sp;
            upgrade.setPeriod(500);

            if (Logger.isVerbose()) {
                Logger.verbose(this.getClass(), "Transforming picked up object from [" + x + "," + y + "] to [" + this.position.x + "," + this.position.y + "]");
            }

            upgrade.setOrigin(x, y);
            upgrade.setRotation(this.holdingElement.body.angle);
            upgrade.setScale(1.0f);
            upgrade.setTargetScale(1.0f);
            upgrade.setFadeRate(0.1f);
            upgrade.setTarget(this.position.x, this.position.y);
            upgrade.visible = true;
            upgrade.setElement(this);
            // set this to avoid holding element from drawing before the MovingOverlay completes
            upgrade.lift = 30.0f;
        }

        // stop the pickup-ready sound
        AudioSystem.instance.stopSound(32);
        // play sound
        AudioSystem.instance.playSoundAnywhere(20);

        // The pickup button is locked while something is held; callbackOnDrop and clearPicker
        // unlock it.
        ControlButton button = TouchControls.INSTANCE.getPooledButton(2);

        if (button != null) {
            if (button instanceof PickupButton) {
                ((PickupButton) button).locked = true;
            }
        }

        if (this.holdingElement != null && this.holdingElement.elementType == 50) {
            // reveal Action button
            button = TouchControls.INSTANCE.getPooledButton(3);
            if (button != null) {
                button.enabled = true;
            }
        }
    }

    public final void callbackOnDrop(int elementId, float x, float y) {
        if (holdingElement != null) {
            // The position changes run inside TickGate, and the finally block makes sure leave is
            // called even if an update throws. The element's position and every body move to (x,
            // y) before it exists again.
            try {
                TickGate.enter();
                holdingElement.position.x = x;
                holdingElement.position.y = y;
                for (Body body : holdingElement.bodies) {
                    body.position.x = x;
                    body.position.y = y;
                }
                holdingElement.exists = true;
                holdingElement = null;
            } finally {
                TickGate.leave();
            }
        }

        // play sound
        AudioSystem.instance.playSoundAnywhere(21);

        ControlButton button = TouchControls.INSTANCE.getPooledButton(2);

        if (button != null) {

            if (button instanceof PickupButton) {
                ((PickupButton) button).locked = false;
                ((PickupButton) button).pressed = false;
            }
        }
    }

    /**
     * Java-side holding state is cleared before the native picker, and the button is unlocked just
     * as in a drop.
     */
    public final void clearPicker() {
        this.holdingElement = null;
        clearPicker(this);

        ControlButton button = TouchControls.INSTANCE.getPooledButton(2);

        if (button != null) {

            if (button instanceof PickupButton) {
                ((PickupButton) button).locked = false;
                ((PickupButton) button).pressed = false;
            }
        }
    }

    private final native void clearPicker(Player element);

    /**
     * activatePicker(false) runs first so the indicators are hidden and sound 32 stops before the
     * death sequence.
     */
    @Override
    public final void onDeath() {
        if (dead) {
            return;
        }

        // end pickup
        activatePicker(false);

        LevelManager.INSTANCE.stopMusic();

        AudioSystem.instance.stopSound(23);

        super.onDeath();

        // The camera target is set after super.onDeath has placed and revived the head.
        Camera.INSTANCE.target = this.getHead();

        // vibrate
        if (GameSession.vibrator != null && PrefsManager.instance.prefs
                .getBoolean("optVibrate", true)) {
            // A repeat index of -1 tells the vibrator to play the pattern once.
            GameSession.vibrator.vibrate(GameSession.vibrationPattern, -1);
        }

        GameController.instance.onPlayerDeath();
    }

    @Override
    public void playDeathSound() {
        AudioSystem.instance.playSoundAnywhere(25);
    }

    @Override
    public final void displayDeathOverlay() {
        // do nothing
    }

    @Override
    public void onTeleport(float x, float y, int portalId) {
        // The teleport sound is the portal's own, and -1 means it has none.
        Element portal = world.find(portalId);
        if (portal != null && portal instanceof Portal) {
            if (((Portal) portal).teleportSoundId != -1) {
                AudioSystem.instance.playSoundAnywhere(((Portal) portal).teleportSoundId);
            }
        }
    }

    public final void activatePicker(boolean pickupActive) {
        // dropActive is always the opposite of pickupActive. Each indicator shows only while
        // pickup is active and the player faces its side, so neither shows when the direction is
        // NONE, UP or DOWN.
        this.dropActive = !pickupActive;
        this.pickupActive = pickupActive;

        Drawable left = RenderManager.instance.renderer.getDrawManager().getOverlay(190);
        Drawable right = RenderManager.instance.renderer.getDrawManager().getOverlay(189);

        if (left != null) {

            left.visible = pickupActive && this.direction == CharacterElement.LEFT;

        }
        if (right != null) {
            right.visible = pickupActive && this.direction == CharacterElement.RIGHT;
        }

        if (pickupActive) {
            AudioSystem.instance.playSoundAnywhere(32);
        } else {
            AudioSystem.instance.stopSound(32);
        }
    }
}
