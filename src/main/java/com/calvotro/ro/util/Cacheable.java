package com.calvotro.ro.util;

/**
 * Item of a KeyedCache, found by its key; -1 until it is given one.
 */
public class Cacheable {
	public int key = -1;
}
