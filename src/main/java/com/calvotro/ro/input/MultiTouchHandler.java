/*
 * Decodes multi-pointer MotionEvents into press, move and release calls on the PointerTracker.
 * Each pointer's coordinates are divided by the screen scale into design units and flipped so y
 * grows upward. A move is applied to every pointer in the event, while other actions use only the
 * acting pointer. The result is true if any tracker call reported the event handled.
 */
package com.calvotro.ro.input;

import android.view.MotionEvent;

import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.log.Logger;

/**
 * Input and event handler implementation for devices that have multiple pointer
 * controls
 * 
 */
class MultiTouchHandler extends TouchHandler {

	/**
	 * Three tracker slots serve pointer ids 0 to 2. The tracker stores no button for higher ids.
	 */
	public MultiTouchHandler() {
		super(true);
	}

	/**
	 * Specialized event decoder for devices that can handle multiple pointers
	 */
	@Override
	public boolean handleTouch(MotionEvent event) {
		final int action = event.getAction();
		// Masking drops the pointer index bits, so a down or up from any pointer compares equal to
		// the plain action constant.
		final int maskedAction = action & MotionEvent.ACTION_MASK;
		final int pointerCount = event.getPointerCount();

		float eventX, eventY;
		int pointerIndex;

		boolean eventHandled = false;
		if (Logger.isVerbose()) {
			Logger.verbose(
					getClass(),
					"handleTouch recorded with action " + maskedAction + " and point count " + pointerCount);
		}
		if (maskedAction == MotionEvent.ACTION_MOVE) {
			pointerIndex = 0;
			while (pointerIndex < pointerCount) {
				final int pointerId = event.getPointerId(pointerIndex);
				// For example, a raw x of 400 with scaleX 2 becomes 200 in design units.
				eventX = event.getX(pointerIndex) * (1.0F / ScreenMetrics.INSTANCE.scaleX);
				eventY = flipY(event.getY(pointerIndex) * (1.0F / ScreenMetrics.INSTANCE.scaleY));
				eventHandled |= pointerTracker.movePointer(event, pointerId, eventX, eventY);
				++pointerIndex;
			}
		} else {
			// These are the primary pointer's coordinates, kept only if the acting pointer cannot
			// be found below.
			eventX = event.getX() * (1.0F / ScreenMetrics.INSTANCE.scaleX);
			eventY = flipY(event.getY() * (1.0F / ScreenMetrics.INSTANCE.scaleY));
			// The high bits of the action hold the acting pointer's index; its id keys the tracker
			// slot, as for moves. For example, (1 << 8) | ACTION_POINTER_DOWN is the second pointer.
			int pointerId = event.getPointerId(action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			// If the id is not in the event, it becomes -1. The tracker then ignores a press, and
			// a release falls back to whatever button lies under the primary pointer.
			final int actionIndex = event.findPointerIndex(pointerId);
			if (actionIndex >= 0) {
				eventX = event.getX(actionIndex) * (1.0F / ScreenMetrics.INSTANCE.scaleX);
				eventY = flipY(event.getY(actionIndex) * (1.0F / ScreenMetrics.INSTANCE.scaleY));
			} else {
				pointerId = -1;
			}
			// Any other masked action, such as ACTION_CANCEL, leaves the tracker untouched, and
			// the method returns false.
			switch (maskedAction) {
			case MotionEvent.ACTION_DOWN:
				eventHandled |= pointerTracker.pressPointer(event, pointerId, eventX, eventY);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				eventHandled |= pointerTracker.pressPointer(event, pointerId, eventX, eventY);
				break;
			case MotionEvent.ACTION_UP:
				eventHandled |= pointerTracker.releasePointer(event, pointerId, eventX, eventY);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				eventHandled |= pointerTracker.releasePointer(event, pointerId, eventX, eventY);
				break;
			case MotionEvent.ACTION_POINTER_3_DOWN:
				eventHandled |= pointerTracker.pressPointer(event, pointerId, eventX, eventY);
				break;
			case MotionEvent.ACTION_POINTER_2_DOWN:
				eventHandled |= pointerTracker.pressPointer(event, pointerId, eventX, eventY);
				break;
			case MotionEvent.ACTION_POINTER_3_UP:
				eventHandled |= pointerTracker.releasePointer(event, pointerId, eventX, eventY);
				break;
			case MotionEvent.ACTION_POINTER_2_UP:
				eventHandled |= pointerTracker.releasePointer(event, pointerId, eventX, eventY);
				break;
			}
		}

		return eventHandled;
	}
}
