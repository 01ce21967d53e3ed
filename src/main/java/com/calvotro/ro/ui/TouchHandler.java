package com.calvotro.ro.ui;

import android.view.MotionEvent;

/**
 * Touch handling interface
 */
public abstract class TouchHandler {

	/** 
	 * Handle 'press' events
	 * @param event The touch event
	 * @param button The current {@link ControlButton}
	 * @param startX Touch X
	 * @param startY Touch Y
	 */
	public abstract void onPress(final MotionEvent event, final ControlButton button, final float startX, final float startY);

	/** 
	 * Handle 'drag' events
	 * @param event The touch event
	 * @param lastButton The previous {@link ControlButton}
	 * @param lastGroup The previous {@link ButtonGroup}
	 * @param startX Touch X
	 * @param startY Touch Y
	 */
	public abstract void onDrag(final MotionEvent event, final ControlButton lastButton, final ButtonGroup lastGroup, final float startX, final float startY);

	/** 
	 * Handle 'release' events
	 * @param event The touch event
	 * @param button The current {@link ControlButton}
	 * @param startX Touch X
	 * @param startY Touch Y
	 */
	public abstract void onRelease(final MotionEvent event, final ControlButton button, final float startX, final float startY);

}
