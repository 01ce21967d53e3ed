package com.calvotro.ro.util;

import java.lang.reflect.Array;
import java.util.LinkedHashMap;

/**
 * Cacheable items of one class, found by their key. A put replaces the item with the same key.
 */
public class KeyedCache {

	private final Class<?> type;
	private final LinkedHashMap<Integer, Cacheable> items;

	public KeyedCache(Class<?> type, int capacity) {
		this.type = type;
		items = new LinkedHashMap<Integer, Cacheable>(capacity);
	}

	public synchronized void put(Cacheable item) {
		items.put(item.key, item);
	}

	public synchronized Object get(int key) {
		return items.get(key);
	}

	public synchronized void remove(int key) {
		items.remove(key);
	}

	public synchronized void clear() {
		items.clear();
	}

	/**
	 * All items, in an array of the cache's item class.
	 */
	public synchronized Cacheable[] getAll() {
		return items.values().toArray((Cacheable[]) Array.newInstance(type, items.size()));
	}
}
