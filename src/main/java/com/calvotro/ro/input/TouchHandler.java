package com.calvotro.ro.input;

import android.view.MotionEvent;

import com.calvotro.ro.display.ScreenMetrics;

/**
 * Base class that provides some common functionality for handling screen touch
 * events
 * 
 */
abstract class TouchHandler {

	protected PointerTracker pointerTracker;

	public TouchHandler(boolean multiTouch) {
		this.pointerTracker = new PointerTracker(multiTouch);
	}

	/**
	 * Base handler method
	 * 
	 * @param event
	 */
	public abstract boolean handleTouch(MotionEvent event);

	/**
	 * Flip a y coordinate of a touch event, whose y axis goes down, against
	 * the screen height so that it goes up
	 * 
	 * @param y
	 */
	public final float flipY(final float y) {
		// With a design height of 480, y = 0 at the top becomes 480.
		return ScreenMetrics.INSTANCE.designHeight - y;
	}

	public void reset() {
		if (this.pointerTracker != null) {
			// Clears the slots without sending release events.
			this.pointerTracker.clearControls();
		}
	}
}
