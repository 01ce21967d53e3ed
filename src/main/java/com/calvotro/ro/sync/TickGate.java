package com.calvotro.ro.sync;

import android.os.SystemClock;

import com.calvotro.ro.profiling.Profiler;

public final class TickGate
{
	private static final OwnerLock lock = new OwnerLock();
	private static final Object monitor = new Object();

	private static volatile int tickCount = 0;
	private static volatile long lastTickTime = 0L;

	private static boolean started = false;

	public static Profiler profiler;

	public static final void start()
	{
		started = true;
	}

	public static final void enter()
	{
		lock.lock();
	}

	public static final void leave()
	{
		lock.unlock();
	}

	/**
	 * Each signal adds one pending tick, stamps its time and marks the gate started.
	 */
	public static final void signal(int frameTime)
	{
		synchronized (monitor)
		{
			if (!started)
			{
				started = true;
			}
			tickCount++;
			lastTickTime = SystemClock.uptimeMillis();
			monitor.notifyAll();
		}
	}

	/**
	 * Wakes waiters, frees the lock from any owner, then zeroes the counters, so awaitTick returns
	 * 0 until the next signal or start.
	 */
	public static final void reset()
	{
		synchronized (monitor)
		{
			monitor.notifyAll();
		}
		lock.forceUnlock();
		lastTickTime = 0L;
		tickCount = 0;
		started = false;
	}

	// Consumes a pending tick, waiting up to maxDelay ms for one; returns its time or 0 if none
	public static final long awaitTick(long maxDelay)
	{
		if (profiler != null)
		{
			profiler.begin();
		}
		long result = 0L;
		// Before start or the first signal, returns 0 without waiting.
		if (!started)
		{
			result = 0L;
		}
		else if (tickCount > 0)
		{
			result = lastTickTime;
			// Taken under the monitor, as signal adds under it, so no tick is lost or taken twice.
			synchronized (monitor)
			{
				if (tickCount > 0)
				{
					tickCount--;
				}
			}
		}
		else
		{
			synchronized (monitor)
			{
				if (tickCount <= 0)
				{
					try
					{
						// Per Object.wait, a maxDelay of 0 waits with no timeout.
						monitor.wait(maxDelay);
					}
					catch (InterruptedException e)
					{
					}
				}
				// A timeout with no tick returns 0. With several pending ticks, each call takes
				// one but all get the latest time; three signals then three calls all return the
				// last signal's time.
				if (tickCount > 0)
				{
					result = lastTickTime;
					if (tickCount > 0)
					{
						tickCount--;
					}
				}
			}
		}
		if (profiler != null)
		{
			profiler.end();
		}
		return result;
	}

}
