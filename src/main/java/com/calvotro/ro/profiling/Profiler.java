package com.calvotro.ro.profiling;

import android.os.SystemClock;

/**
 * Times the runs between begin() and end() and reports their average after every window of
 * runs.
 */
public abstract class Profiler {

	private final int sampleWindow;
	private long start;
	private long total;
	private int runs;

	public Profiler(int sampleWindow) {
		this.sampleWindow = sampleWindow;
	}

	public void begin() {
		start = SystemClock.uptimeMillis();
	}

	public void end() {
		total += SystemClock.uptimeMillis() - start;
		if (++runs == sampleWindow) {
			report(total / runs, runs);
			total = 0;
			runs = 0;
		}
	}

	public abstract void report(long average, int window);
}
