package com.calvotro.ro.ui;

/**
 * Touch action bound to a {@link ControlButton}.
 */
public abstract class TouchAction {

	/**
	 * Invoked for a touch on a button
	 * @param button The {@link ControlButton} the touch event was for
	 * @param x Touch X (screen)
	 * @param y Touch Y (screen)
	 */
	public abstract void invoke(ControlButton button, float x, float y);

}
