package com.calvotro.ro.elements.scene;

import com.calvotro.ro.elements.SquareElement;

/**
 * Scenery element: drawn only, never simulated.
 */
public class SceneryElement extends SquareElement {

    public SceneryElement() {
        super();
        this.elementType = 20;
    }
}
