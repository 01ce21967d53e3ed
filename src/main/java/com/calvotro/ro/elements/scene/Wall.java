package com.calvotro.ro.elements.scene;

import com.calvotro.ro.elements.SquareElement;

/**
 * Wall element, a static square body.
 */
public class Wall extends SquareElement {

    public Wall() {
        super();
        this.elementType = 7;
    }
}
