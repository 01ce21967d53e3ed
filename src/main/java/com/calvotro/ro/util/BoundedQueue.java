package com.calvotro.ro.util;

/**
 * First-in first-out queue of a fixed capacity; adding to a full queue drops the oldest item.
 */
public class BoundedQueue<E> extends CircularList<E> {

	private final int capacity;

	public BoundedQueue(int capacity) {
		super(capacity);
		this.capacity = capacity;
	}

	@Override
	public synchronized void add(E item) {
		if (size() == capacity) {
			poll();
		}
		super.add(item);
	}
}
