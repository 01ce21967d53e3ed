/*
 * Turns the press, drag and release broadcasts from InputSystem into control events through
 * InputSystem.handleControlEvent. Each handler acts only on a non-null, enabled button and checks
 * its toggle and pressed flags first.
 */
package com.calvotro.ro.input;

import android.view.MotionEvent;

import com.calvotro.ro.log.Logger;
import com.calvotro.ro.ui.ButtonGroup;
import com.calvotro.ro.ui.ControlButton;
import com.calvotro.ro.ui.TouchHandler;

/**
 * Handles actions that should spawn an in-game event
 * 
 */
class ControlListener extends TouchHandler {

	@Override
	public void onDrag(MotionEvent event, ControlButton button, ButtonGroup group, float x, float y) {
		// A finger sliding onto a non-toggle button that is not yet pressed counts as a press.
		if (button != null && button.enabled && !button.toggle && !button.pressed) {
			if (Logger.isVerbose()) {
				Logger.verbose(getClass(), "Handling drag on control " + button.key);
			}
			InputSystem.INSTANCE.handleControlEvent(button, true, x, y);
		}
	}

	@Override
	public void onRelease(MotionEvent event, ControlButton button, float x, float y) {
		// Only a held, non-toggle button is released here, so toggle buttons never get a release
		// from this listener.
		if (button != null && button.enabled && button.pressed && !button.toggle) {
			if (Logger.isVerbose()) {
				Logger.verbose(getClass(), "Handling release on control " + button.key);
			}
			InputSystem.INSTANCE.handleControlEvent(button, false, x, y);
		}
	}

	@Override
	public void onPress(MotionEvent event, ControlButton button, float x, float y) {
		// Toggle buttons take every press whatever their pressed flag, while other buttons take a
		// press only when not already held.
		if (button != null && button.enabled && (button.toggle || !button.pressed)) {
			if (Logger.isVerbose()) {
				Logger.verbose(getClass(), "Handling press on control " + button.key);
			}
			InputSystem.INSTANCE.handleControlEvent(button, true, x, y);
		}
	}

}
