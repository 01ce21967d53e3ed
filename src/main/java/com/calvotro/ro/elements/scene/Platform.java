package com.calvotro.ro.elements.scene;

import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.camera.Camera;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.ElementCollision;
import com.calvotro.ro.elements.Vector2D;
import com.calvotro.ro.log.Logger;

/**
 * A moving platform, based on the behaviour of a box.
 */
public class Platform extends Box {

    /**
     * The start and end position of the platform
     */
    public Vector2D startPosition, endPosition;

    /**
     * Delay between states during oscillation
     */
    public int startDelay, forwardDelay, returnDelay;

    /**
     * If this platform is an oscillator or not.
     */
    public boolean oscillate = false;

    /**
     * The number of oscillations this platform should make.
     */
    public int oscillations = 0;

    /**
     * Whether this platform is one sided.
     */
    public boolean oneSided = true;

    /**
     * Whether damage is only dealt from one side.
     */
    public boolean oneSidedDamage = true;

    /**
     * If true, collision damage is only dealt while the platform moves forward.
     */
    public boolean forwardOnlyDamage = true;

    /**
     * If this platform moves forwards or backwards
     */
    public boolean forward = true;

    /**
     * Whether the camera should move to show this platform when it is activated.
     */
    public int cameraMoveTime = 1500;

    /**
     * Whether the camera should move to show this platform when it is activated.
     */
    public boolean moveCamera = true;

    /**
     * The length of time that the camera will wait at the end position.
     */
    public int cameraWaitTime = 3000;

    /**
     * The speeds at which this platform moves forward and back.
     */
    public float speedForward = 0f;
    public float speedBack = 0f;

    /**
     * The surface of the platform used for contact.
     */
    public int contactSurface = 0;

    /**
     * The angle that the contact surface is on
     */
    public float contactNormalAngle = 0f;

    /**
     * Whether the platform is idle.
     */
    public volatile boolean idle = false;

    /**
     * Set when the platform should become idle once its current cycle completes.
     */
    public boolean idlePending = false;

    /**
     * Whether triggering a moving platform marks it as pending idle instead of
     * stopping it at once.
     */
    public boolean allowPending = true;

    /**
     * Send an event to the world when the platform arrives at the target.
     */
    public boolean reportArrival = false;

    /**
     * Send an event to the world when the platform departs from the target.
     */
    public boolean reportDeparture = false;

    /**
     * Whether the bound switch is reset on arrival in the forward or the backward direction.
     */
    public boolean boundSwitchForward = false;
    public boolean boundSwitchBackward = false;

    /**
     * An actual reference to the switch that the platform is bound to.  We use this to reset
     * the switch after the platform moves.
     */
    public Switch boundToSwitch = null;

    /**
     * The name of the switch we want to bind to.
     */
    public String boundToSwitchName = null;

    public Platform() {
        super();
        this.elementType = 2;
        this.inheritTextureBounds = false;
        // Platforms carry the player, so syncPlayer is on by default.
        this.syncPlayer = true;
    }

    @Override
    public void reset() {
        // Reset restores the forward direction and drops a pending idle. The idle flag itself is
        // left as it was.
        super.reset();
        this.idlePending = false;
        this.forward = true;
    }

    /**
     * When a switch targets this platform.
     */
    @Override
    public void trigger(boolean switchState, Element element) {
        super.trigger(switchState, element);

        // Only an on trigger changes the motion state. An off trigger does nothing here beyond the
        // base class.
        if (switchState) {
            // An idle platform restarts at once. A moving one stops at the end of its cycle when
            // allowPending is set, and immediately otherwise.
            if (idle) {
                // simply start it
                this.idle = false;
                if (moveCamera) {
                    Camera.INSTANCE.moveTo(position.x, position.y, cameraMoveTime, cameraWaitTime, true);
                }
            } else {
                if (allowPending) {
                    this.idlePending = true;
                } else {
                    this.idle = true;
                }
            }
            if (Logger.isWarn()) {
                Logger.warn(this.getClass(), "Platform [" + id + "] triggered idle is " + idle);
            }
        }
    }

    /**
     * This callback is triggered from the native when a platform has arrived at a destination.
     *
     * @param isStart - true when the arrival sound plays and a forward-bound switch is reset.
     */
    public void onArrival(boolean isStart) {
        // Only subType 161 has an arrival sound, and it plays only when isStart is true.
        if (isStart) {
            switch (subType) {
                case 161:
                    AudioSystem.instance.playSoundInView(90, this);
                    break;
                default:
                    break;
            }
        }

        if (boundToSwitch != null) {
            // Forward binding applies to arrivals with isStart and backward binding to the others.
            // With neither flag set, the switch is never reset here.
            if ((isStart && boundSwitchForward) || (!isStart && boundSwitchBackward)) {
                // only disconnect the bound switch if we have arrived at a position that we
                // are supposed to be bound for.
                resetBoundSwitch();
            }

        }
    }

    /**
     * This callback is triggered from the native when a platform has departed a location.
     *
     * @param isStart - true when the departure sound plays.
     */
    public void onDeparture(boolean isStart) {
        // Only subType 161 has a departure sound, and only when isStart is true.
        if (isStart) {
            switch (subType) {
                case 161:
                    AudioSystem.instance.playSoundInView(91, this);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * If forwardOnlyDamage is set, collision damage is only dealt while the platform moves forward.
     */
    @Override
    protected void handleCollisionDamage(ElementCollision collision, long currentTime, long deltaTime) {
        // This equals !forwardOnlyDamage || forward. With the flag set, no damage is dealt on the
        // return leg.
        if ((forwardOnlyDamage && forward) || !forwardOnlyDamage) {
            super.handleCollisionDamage(collision, currentTime, deltaTime);
        }
    }

    /**
     * Compute the angle of the contact surface's normal from the body angle.
     */
    public void calculateContactNormal() {
        // Each surface after the first adds a quarter turn. Surfaces 0 and 1 add nothing. For
        // example, angle 5.0 with surface 3 gives 5.0 + 3.1416 = 8.1416, which wraps to 1.8584.
        float angle = body.angle;
        for (int i = 0; i < contactSurface - 1; i++) {
            angle += 1.5707964f;
        }

        // At most one 2π is subtracted, and only from values above 2π. With body.angle in [0, 2π]
        // and at most three quarter turns, the result stays within [0, 2π].
        contactNormalAngle = angle > 6.2831855f ? angle - 6.2831855f : angle;
    }

    /**
     * This does nothing when the platform is not bound. Otherwise the bound switch's own
     * deactivate runs.
     */
    public void resetBoundSwitch() {
        if (boundToSwitch != null) {
            // reset the switch to make it available again
            if (Logger.isInfo()) {
                Logger.info(this.getClass(), "Resetting bound switch");
            }
            boundToSwitch.deactivate();
        }
    }
}
