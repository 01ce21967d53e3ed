/*
 * Hands out ints from several independent AtomicInteger sequences, where each next method returns
 * the current value and then increments it, so two calls to one method never receive the same
 * value. reset() rewinds every sequence except the persistent one to its start, so earlier values
 * are issued again afterwards, while nextPersistentId() keeps climbing.
 */
package com.calvotro.odyssey.core.ids;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static counters that hand out sequential ids.
 */
public final class IdCounter {

	/**
	 * Starts at 1: the first nextId() returns 1, the second 2.
	 */
	private static final AtomicInteger idCounter = new AtomicInteger(1);
	//Not cleared by reset()
	private static final AtomicInteger persistentIdCounter = new AtomicInteger(1);

	private static final AtomicInteger secondaryHighIdCounter = new AtomicInteger(5000);
	private static final AtomicInteger indexCounter = new AtomicInteger(0);
	private static final AtomicInteger secondaryIndexCounter = new AtomicInteger(0);
	private static final AtomicInteger highIdCounter = new AtomicInteger(5000);
	private static final AtomicInteger offsetIdCounter = new AtomicInteger(100);
	private static final AtomicInteger spareCounter = new AtomicInteger(0);

	public static final int nextId() {
		return idCounter.getAndIncrement();
	}

	public static final int nextPersistentId() {
		return persistentIdCounter.getAndIncrement();
	}

	public static final int nextIndex() {
		return indexCounter.getAndIncrement();
	}

	public static final int nextSecondaryIndex() {
		return secondaryIndexCounter.getAndIncrement();
	}

	public static final int nextHighId() {
		return highIdCounter.getAndIncrement();
	}

	public static final int nextOffsetId() {
		return offsetIdCounter.getAndIncrement();
	}

	public static final int nextSecondaryHighId() {
		return secondaryHighIdCounter.getAndIncrement();
	}

	/**
	 * Each start value here matches its field initialiser, so a reset sequence repeats from the
	 * same number; for example, nextHighId() returns 5000 again.
	 */
	public final static void reset() {
		idCounter.set(1);

		secondaryHighIdCounter.set(5000);
		indexCounter.set(0);
		secondaryIndexCounter.set(0);
		highIdCounter.set(5000);
		offsetIdCounter.set(100);
		spareCounter.set(0);
	}

}
