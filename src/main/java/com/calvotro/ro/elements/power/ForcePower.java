package com.calvotro.ro.elements.power;

import com.calvotro.ro.elements.SquareElement;

/**
 * Force power element: the player can pick it up, and holding it enables the Action button.
 */
public class ForcePower extends SquareElement {

    public ForcePower() {
        super();
        this.elementType = 50;
    }
}
