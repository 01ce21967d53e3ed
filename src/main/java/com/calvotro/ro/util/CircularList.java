package com.calvotro.ro.util;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * List of items in insertion order, walked with Cursors. cursor() hands out one shared cursor
 * that follows the live list; createCursor() gives an independent one. The capacity is the
 * initial size; the list grows when it is exceeded.
 */
public class CircularList<E> {

	protected Object[] items;
	protected int size;
	private final boolean enableDestroy;
	private Cursor shared;

	public CircularList(int capacity) {
		this(capacity, false);
	}

	/**
	 * With enableDestroy, clear() also drops the references held in the backing array.
	 */
	public CircularList(int capacity, boolean enableDestroy) {
		items = new Object[Math.max(capacity, 1)];
		this.enableDestroy = enableDestroy;
	}

	public synchronized void add(E item) {
		if (size == items.length) {
			items = Arrays.copyOf(items, size * 2);
		}
		items[size++] = item;
	}

	public synchronized E poll() {
		if (size == 0) {
			return null;
		}
		@SuppressWarnings("unchecked")
		E head = (E) items[0];
		System.arraycopy(items, 1, items, 0, --size);
		items[size] = null;
		return head;
	}

	/** The item at a position, for cursors; subclasses may use get(int) for their own lookups. */
	final synchronized Object itemAt(int index) {
		return index >= 0 && index < size ? items[index] : null;
	}

	public synchronized int size() {
		return size;
	}

	public synchronized boolean isEmpty() {
		return size == 0;
	}

	public synchronized void clear() {
		if (enableDestroy) {
			items = new Object[items.length];
		} else {
			Arrays.fill(items, 0, size, null);
		}
		size = 0;
	}

	/**
	 * Puts Comparable items (drawables by depth) back in order; the sort is stable.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public synchronized void refresh() {
		if (size > 1 && items[0] instanceof Comparable) {
			Arrays.sort(items, 0, size);
		}
	}

	public synchronized Object toArray(Class<?> type) {
		Object out = Array.newInstance(type, size);
		System.arraycopy(items, 0, out, 0, size);
		return out;
	}

	public Cursor cursor() {
		if (shared == null) {
			shared = new Cursor(this);
		}
		return shared;
	}

	public Cursor createCursor() {
		return new Cursor(this);
	}
}
