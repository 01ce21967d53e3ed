package com.calvotro.ro.ui;

import com.calvotro.ro.util.ArrayCache;
import com.calvotro.ro.util.CircularList;
import com.calvotro.ro.util.Cursor;

/**
 * Dispatches events to the listeners registered for them.
 */
public final class EventBus {
	
	/** Instance */
	public static final EventBus INSTANCE = new EventBus();
	
	/** Listener bindings */
	private final ArrayCache listeners = new ArrayCache(CircularList.class, 10);
	
	/**
	 * Dispatch an event to an array of listeners
	 * @param eventId The event to dispatch
	 * @param source The source ControlButton
	 */
	public void dispatch(final int eventId, final ControlButton source) {
		// Get the list for the event
		final CircularList l = (CircularList)listeners.get(eventId);
		// An event id with no registered listeners does nothing.
		if(l != null) {
			// Iterate & fire every event
			final Cursor c = l.cursor();
			EventListener e;
			while(c.hasNext()) {
				e = (EventListener)c.next();
				// Listeners run in cursor order on the dispatching thread, each receiving the same
				// id and source button.
				e.onEvent(eventId, source);
			}
		}
	}
	
}
