/*
 * Decodes single-pointer MotionEvents into PointerTracker calls on slot 0, converting coordinates
 * to design units with y pointing upward.
 */
package com.calvotro.ro.input;

import android.view.MotionEvent;

import com.calvotro.ro.display.ScreenMetrics;

/**
 * Handler for touch events that provide only one pointer location at a time
 * 
 */
class SingleTouchHandler extends TouchHandler {

	public SingleTouchHandler() {
		super(false);
	}

	@Override
	public boolean handleTouch(MotionEvent event) {
		float eventX = event.getX() * (1.0F / ScreenMetrics.INSTANCE.scaleX);
		float eventY = flipY(event.getY() * (1.0F / ScreenMetrics.INSTANCE.scaleY));
		boolean eventHandled = false;
		// Any other action returns false.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Any button still held from an earlier gesture is released before the new press.
			pointerTracker.releaseAll(event, eventX, eventY);
			eventHandled = pointerTracker.pressPointer(event, 0, eventX, eventY);
			break;
		case MotionEvent.ACTION_MOVE:
			eventHandled = pointerTracker.movePointer(event, 0, eventX, eventY);
			break;
		case MotionEvent.ACTION_UP:
			eventHandled = pointerTracker.releasePointer(event, 0, eventX, eventY);
			break;
		}
		return eventHandled;
	}
}
