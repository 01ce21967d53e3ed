/*
 * A control button with a locked flag and a locked icon resource, where clearing its pressed state
 * also clears the lock.
 */
package com.calvotro.ro.ui.levelitem;

import com.calvotro.ro.ui.ControlButton;

public class PickupButton extends ControlButton {
    public boolean locked;
    public int lockedIconRes;

    public PickupButton(int id) {
        super(id);
        this.locked = false;
        // Stays -1 until an icon is assigned.
        this.lockedIconRes = -1;
    }

    @Override
    public void clearPressed() {
        super.clearPressed();

        this.locked = false;
    }

}
