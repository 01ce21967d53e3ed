package com.calvotro.ro.elements.scene;

import com.calvotro.ro.elements.SquareElement;

/**
 * Key element: the element a switch names in s.requires. The player must hold it to use that
 * switch, which then takes it away.
 */
public class Key extends SquareElement {

    public Key() {
        super();
        this.elementType = 12;
    }
}
