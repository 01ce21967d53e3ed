package com.calvotro.ro.elements.scene;

import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.SquareElement;

/**
 * Portal
 */
public class Portal extends SquareElement {


    /**
     * The portal starts inactive, and each trigger toggles it.
     */
    public boolean active;

    /**
     * The position to which elements are teleported.
     */
    public float teleportX, teleportY;

    /**
     * Whether the angle of a teleported element is set to zero.
     */
    public boolean zeroAngle;

    /**
     * Whether the velocity of a teleported element is set to zero.
     */
    public boolean zeroVelocity;

    /**
     * The id of the sound to make when the portal teleports an element.
     */
    public int teleportSoundId = -1;

    /**
     * Constructor
     */
    public Portal() {
        super();
        this.elementType = 11;
        this.recordCollisions = true;
        this.sensor = true;
    }


    @Override
    public void trigger(boolean switchOn, Element element) {
        super.trigger(switchOn, element);
        // This flips on every trigger, whatever switchOn is, so two triggers cancel out.
        this.active = !this.active;
    }
}
