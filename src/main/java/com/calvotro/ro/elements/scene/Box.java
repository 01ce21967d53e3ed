package com.calvotro.ro.elements.scene;

import com.calvotro.ro.elements.SquareElement;

/**
 * Box element
 */
public class Box extends SquareElement {


    /**
     * Set on elements, such as platforms, that the player is synchronised with.
     */
    public boolean syncPlayer = false;

    /**
     * Subclasses call this and then overwrite elementType with their own code.
     */
    public Box() {
        super();
        this.elementType = 1;
    }
}
