package com.calvotro.ro.util;

import java.util.Arrays;

/**
 * Table of items by int index. It grows to take an index past its size.
 */
public class IndexedTable {

	private Object[] entries;

	public IndexedTable(int size) {
		entries = new Object[Math.max(size, 1)];
	}

	public void put(int index, Object item) {
		if (index >= entries.length) {
			entries = Arrays.copyOf(entries, Math.max(index + 1, entries.length * 2));
		}
		entries[index] = item;
	}

	public Object get(int index) {
		return index >= 0 && index < entries.length ? entries[index] : null;
	}

	public boolean contains(int index) {
		return get(index) != null;
	}

	/**
	 * The slots, empty ones as null.
	 */
	public Object[] entries() {
		return entries;
	}

	public void clear() {
		Arrays.fill(entries, null);
	}

	/**
	 * Called when every item is in: the table drops its unused tail.
	 */
	public void complete() {
		int last = entries.length;
		while (last > 1 && entries[last - 1] == null) {
			last--;
		}
		entries = Arrays.copyOf(entries, last);
	}
}
