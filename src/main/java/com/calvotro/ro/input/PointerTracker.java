/*
 * Tracks which control each pointer slot holds and turns pointer presses, moves and releases into
 * InputSystem press, drag and release broadcasts. Sliding off a held button releases it, and
 * sliding onto a button presses it, or drags it if latched. Moving over a button group with no
 * button under the pointer broadcasts a drag with a null button. The press, move, release and
 * releaseAll methods are synchronized, so they change slots under the tracker's lock.
 */
package com.calvotro.ro.input;

import android.view.MotionEvent;

import com.calvotro.ro.ui.ButtonGroup;
import com.calvotro.ro.ui.ControlButton;
import com.calvotro.ro.ui.TouchControls;

/**
 * Class that handles management of events associated with specific pointers
 */
final class PointerTracker {
	/**
	 * The slot index is the pointer id, and null means the pointer holds nothing.
	 */
	private ControlButton[] controls;

	/**
	 * Without multi-touch there is a single slot, which SingleTouchHandler always addresses as 0.
	 */
	public PointerTracker(boolean multiTouch) {
		if (multiTouch) {
			controls = new ControlButton[3];
		} else {
			controls = new ControlButton[1];
		}
	}

	/**
	 * Forgets held buttons without broadcasting any release for them.
	 */
	public final void clearControls() {
		for (int i = 0; i < this.controls.length; i++) {
			this.controls[i] = null;
		}
	}

	/**
	 * Every held button is released at the same coordinates, and its slot is then emptied.
	 */
	public synchronized void releaseAll(MotionEvent event, float x, float y) {
		for (int i = 0; i < this.controls.length; i++) {
			if (this.controls[i] != null) {
				InputSystem.INSTANCE.dispatchReleaseEvent(event, this.controls[i], x, y);
				this.controls[i] = null;
			}
		}
	}

	/**
	 * Handle a press event
	 * 
	 * @param event
	 * @param controlIndex
	 * @param x
	 * @param y
	 */
	public final synchronized boolean pressPointer(MotionEvent event, int controlIndex, float x, float y) {
		boolean eventHandled = false;
		// Ids outside the slots, including -1, are ignored, and the method returns false.
		if (controlIndex >= 0 && controlIndex < this.controls.length) {
			ControlButton existing = getControlForPointer(controlIndex);
			// A repeated press inside the button already held broadcasts nothing.
			if (existing != null && existing.containsPoint(x, y)) {
				return false;
			}
			// A button held before is released first, so its listeners do not keep it pressed.
			if (existing != null) {
				InputSystem.INSTANCE.dispatchReleaseEvent(event, existing, x, y);
			}
			existing = TouchControls.INSTANCE.findButtonAt(x, y);
			// The slot is overwritten even with null.
			this.controls[controlIndex] = existing;
			// The press is broadcast even when no button is under the point, so listeners also see
			// presses on empty screen.
			eventHandled = InputSystem.INSTANCE.dispatchPressEvent(event, existing, x, y);
		}
		return eventHandled;
	}

	/**
	 * Handle a release event
	 * 
	 * @param event
	 * @param index
	 * @param x
	 * @param y
	 */
	public final synchronized boolean releasePointer(MotionEvent event, int index, float x, float y) {
		ControlButton button = getControlForPointer(index);
		boolean eventHandled;
		// An out-of-range index also yields a null button here and takes the fallback branch.
		if (button != null) {
			eventHandled = InputSystem.INSTANCE.dispatchReleaseEvent(event, button, x, y);
			if (index >= 0 && index < this.controls.length) {
				this.controls[index] = null;
			}
		} else {
			// With nothing held, the release is still broadcast for the button under the point, or
			// for null.
			button = TouchControls.INSTANCE.findButtonAt(x, y);
			eventHandled = InputSystem.INSTANCE.dispatchReleaseEvent(event, button, x, y);
		}
		return eventHandled;
	}

	/**
	 * Handle a drag event
	 * 
	 * @param event
	 * @param pointerId
	 * @param x
	 * @param y
	 */
	public final synchronized boolean movePointer(MotionEvent event, int pointerId, float x, float y) {
		boolean eventHandled = false;
		ControlButton button = getControlForPointer(pointerId);
		if (button != null) {
			// Leaving the held button's area releases it and frees the slot. Staying inside
			// broadcasts a drag carrying the button's group.
			if (!button.containsPoint(x, y)) {
				eventHandled = InputSystem.INSTANCE.dispatchReleaseEvent(event, button, x, y);
				if (pointerId >= 0 && pointerId < this.controls.length) {
					this.controls[pointerId] = null;
				}
			} else {
				eventHandled = InputSystem.INSTANCE.dispatchDragEvent(event, button, button.group, x, y);
			}
		} else {
			// A pointer with an empty slot that moves onto a button claims that button.
			button = TouchControls.INSTANCE.findButtonAt(x, y);
			if (button != null) {
				if (pointerId >= 0 && pointerId < this.controls.length) {
					this.controls[pointerId] = button;
				}
				if (button.latched) {
					eventHandled = InputSystem.INSTANCE.dispatchDragEvent(event, button, button.group, x, y);
				} else {
					eventHandled = InputSystem.INSTANCE.dispatchPressEvent(event, button, x, y);
				}
			} else {
				// Over a group with no button, DragListener may scroll the camera, which it does
				// for group id 1.
				ButtonGroup controlGroup = TouchControls.INSTANCE.findGroupAt(x, y);
				if (controlGroup != null) {
					eventHandled = InputSystem.INSTANCE.dispatchDragEvent(event, null, controlGroup, x, y);
				}
			}
		}
		return eventHandled;
	}

	private final ControlButton getControlForPointer(int pointerId) {
		// A negative or too-large id returns null, for example id 3 with three slots.
		return pointerId < this.controls.length ? (pointerId > -1 ? controls[pointerId] : null) : null;
	}
}
