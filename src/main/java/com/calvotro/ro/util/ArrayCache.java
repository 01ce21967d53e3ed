package com.calvotro.ro.util;

import java.lang.reflect.Array;

/**
 * Fixed array of items of one class by index; an empty or out-of-range index gives null.
 */
public class ArrayCache {

	private final Object[] items;

	public ArrayCache(Class<?> type, int size) {
		items = (Object[]) Array.newInstance(type, size);
	}

	public Object get(int index) {
		return index >= 0 && index < items.length ? items[index] : null;
	}
}
