package com.calvotro.ro.ui.levelitem;

import com.calvotro.ro.ui.ControlButton;

public class LevelItem extends ControlButton {
    public boolean locked;
    public int index;

    public LevelItem(int pKeyCs) {
        super(pKeyCs);
        this.locked = false;
        // Stays -1 until an index is assigned.
        this.index = -1;
    }

    /**
     * Also unlocks, so a cleared item is never left locked.
     */
    @Override
    public void clearPressed() {
        super.clearPressed();

        this.locked = false;
    }

}
