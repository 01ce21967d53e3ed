package com.calvotro.ro.ui;

import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.render.Tween;

/**
 * A control button held by a {@link ButtonGroup}.
 */
public class ControlButton extends Widget  {

	/** Motion of this button's sprite */
	public Tween tween;

	/** Enclosing button group */
	public ButtonGroup group;
	protected TouchAction action;

	/** Where the button is placed: a scene corner, or beside its linked button */
	public int placement = 0;

	public int offset = 0;
	/** Keycode */
	public int keyCode = -1;
	public boolean pausable = true;

	public boolean enabled = true;
	/** True if the button is currently pressed */
	public boolean pressed = false;
	public boolean latched = false;
	public boolean toggle = false;
	public int eventId = -1;
	public int altEventId = -1;
	public int iconRes = -1;
	public int pressedIconRes = -1;
	public int disabledIconRes = -1;
	public int pressSound = -1;
	public int releaseSound = -1;

	public float opacity = 1.0f;

	//## Event bus ##
	public boolean firesEvent = false;
	public ControlButton linked;

	//## Suspend state ##
	private boolean wasEnabled = true;
	private boolean suspended = false;

	public ControlButton(final int id) {
		super();
		key = id;
	}

	/** @return The action bound to this button */
	public final TouchAction getAction() {
		return this.action;
	}

	/** Default press action */
	public void onPress(final float x, final float y, final boolean down) {
		if(enabled) {
			if(toggle) {
				// A toggle flips only on the down event; the up event leaves its state unchanged.
				pressed = down ? !pressed : pressed;
			} else {
				pressed = down;
			}
			if(pressed && pressSound != -1) {
				AudioSystem.instance.playSoundAnywhere(pressSound);
			} else if(releaseSound != -1 && !pressed) {
				AudioSystem.instance.playSoundAnywhere(releaseSound);
			}
			// Only the pressed state dispatches; releases never fire an event.
			if(firesEvent && pressed) {
				EventBus.INSTANCE.dispatch(eventId, this);
			}
		}
	}

	/** Reset pressed state */
	public void clearPressed() {
		pressed = false;
	}

	public void suspend() {
		// The suspended guard keeps the first saved enabled state across repeated suspends;
		// buttons that are not pausable are never touched.
		if(pausable && !suspended) {
			wasEnabled = enabled;
			enabled = false;
			suspended = true;
		}
	}

	public void resume() {
		if(pausable && suspended) {
			enabled = wasEnabled;
			// A toggle keeps its pressed state across a suspend, while other buttons come back
			// released.
			if(!toggle) pressed = false;
			suspended = false;
		}
	}

}
