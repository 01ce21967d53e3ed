package com.calvotro.ro.ui;

import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.scene.Switch;

/**
 * A switch bound to a {@link ControlButton}.
 * <p>
 * Enables and shows the button when triggered while inactive,
 * and disables and hides it again on reset.
 */
public class SwitchButtonBinding extends Switch {
	
	public ControlButton button;

	@Override
	public void reset() {
		super.reset();
		// With no bound button, reset only resets the switch itself.
		if(button != null) {
			button.enabled = false;
			button.visible = false;
		}
	}
	
	@Override
	public void trigger(final boolean activate, final Element source) {
		// This acts only while the switch is inactive. The activate flag and source are ignored,
		// and active is not changed here.
		if(!active) {
			if(button != null) {
				button.enabled = true;
				button.visible = true;
			}
		}
	}
	
	
}
