package com.calvotro.ro.util;

/**
 * Position in a CircularList. next() gives null once the list is exhausted; nextCyclic() starts
 * over from the first item.
 */
public class Cursor {

	private final CircularList<?> list;
	private int position;

	Cursor(CircularList<?> list) {
		this.list = list;
	}

	public void reset() {
		position = 0;
	}

	public void rewind() {
		reset();
	}

	public boolean hasNext() {
		return position < list.size();
	}

	public Object next() {
		return hasNext() ? list.itemAt(position++) : null;
	}

	public Object nextCyclic() {
		if (!hasNext()) {
			position = 0;
		}
		return next();
	}

	/**
	 * The first item; next() then gives the second.
	 */
	public Object first() {
		position = 0;
		return next();
	}

	/**
	 * The last item, without moving the position.
	 */
	public Object last() {
		return list.itemAt(list.size() - 1);
	}

	public int size() {
		return list.size();
	}
}
