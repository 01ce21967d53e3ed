package com.calvotro.ro.ui;

/**
 * Simple event listener interface
 */
public abstract class EventListener {
	
	/**
	 * Called when an event is dispatched
	 * 
	 * @param eventId The id of the event
	 * @param source The triggering {@link ControlButton}
	 */
	public abstract void onEvent(int eventId, ControlButton source);

}
