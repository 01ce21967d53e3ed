/*
 * Extends the switch so that, once the base trigger has run, an active switch also fires world
 * action 20 and a camera call, both given runTime.
 */
package com.calvotro.ro.elements.power;

import com.calvotro.ro.camera.Camera;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.scene.Switch;

public class AntiGravitySwitch extends Switch {

    /**
     * Add anti-gravity to the level when this switch is activated.
     */
    @Override
    public void trigger(boolean switchState, Element element) {
        // Runs first so that active already holds this trigger's outcome before it is checked.
        super.trigger(switchState, element);
        if (active) {
            world.action(20, 0f, 0f, runTime);
            Camera.INSTANCE.onResize(runTime, 10);
        }
    }
}
