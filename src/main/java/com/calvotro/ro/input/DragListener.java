package com.calvotro.ro.input;

import android.view.MotionEvent;

import com.calvotro.ro.camera.Camera;
import com.calvotro.ro.sync.TickGate;
import com.calvotro.ro.ui.ButtonGroup;
import com.calvotro.ro.ui.ControlButton;
import com.calvotro.ro.ui.TouchHandler;

/**
 * Input event listener for drag events related to scrolling the camera view
 * position within the world
 * 
 */
public class DragListener extends TouchHandler {
	protected float startX;
	protected float startY;
	protected float lastX;
	protected float lastY;
	protected boolean hasStart = false;

	@Override
	public void onDrag(MotionEvent event, ControlButton button, ButtonGroup group, float x, float y) {
		this.lastX = x;
		this.lastY = y;
		// The first drag after a release seeds the start point, so the camera does not jump from a
		// stale position.
		if (!this.hasStart) {
			this.startX = this.lastX;
			this.startY = this.lastY;
		}
		this.hasStart = true;

		// Move the screen unless we are pressing on a button

		boolean notControl;
		notControl = button == null || !button.enabled;

		// Don't enter for situations where we aren't really moving...
		if (notControl && group != null
		&& group.id == 1 && (lastX != startX || lastY != startY)) {
					try {
						// The camera update is done between enter and leave; finally makes sure
						// leave runs even if the update throws.
						TickGate.enter();
						Camera.INSTANCE.freeLook = true;
						// The camera moves opposite to the finger. With camera x 100, start 50 and
						// last 60, the new x is 90.
						final float scrollX = Camera.INSTANCE.getX()
								+ this.startX - this.lastX;
						final float scrollY = Camera.INSTANCE.getY() + this.startY - this.lastY;
						Camera.INSTANCE.setPosition(scrollX, scrollY);
					} finally {
						TickGate.leave();
					}
		}
		// Each drag scrolls only by the distance moved since the previous one.
		this.startX = this.lastX;
		this.startY = this.lastY;
	}

	@Override
	public void onPress(MotionEvent event, ControlButton button, float x, float y) {
		this.lastX = x;
		this.lastY = y;
		Camera.INSTANCE.stopMove();
		if (button != null) {
			Camera.INSTANCE.freeLook = false;
		}
	}

	@Override
	public void onRelease(MotionEvent event, ControlButton button, float x, float y) {
		this.hasStart = false;
		this.lastX = x;
		this.lastY = y;
	}
}
