package com.calvotro.ro.session;

import android.os.SystemClock;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.ro.crash.CrashReporter;
import com.calvotro.ro.profiling.Profiler;

/**
 * An abstract thread that repeatedly calls {@link #tick(long)} until halted,
 * optionally capping the rate at {@link CoreFlags#targetFps} ticks per second.
 * 
 */
public abstract class LoopThread extends Thread {
	protected Profiler profiler;
	protected volatile boolean running = false;
	protected boolean finished = false;
	private boolean limitFps = false;
	private volatile boolean paused = false;
	private final Object pauseLock = new Object();

	protected boolean ready = true;

	public LoopThread() {
		// Daemon, so a loop left running does not keep the process alive.
		setDaemon(true);
	}

	/**
	 * This only sets the flag. The loop blocks at the top of its next pass, after the current
	 * tick.
	 */
	public void pauseLoop() {
		paused = true;
	}

	public void resumeLoop() {
		synchronized (pauseLock) {
			paused = false;
			// Notifying under the lock pairs with the re-check in run(), so a resume that lands
			// between the two paused checks is not missed.
			pauseLock.notify();
		}
	}

	@Override
	public final void run() {
		setName(this.getClass().getSimpleName());
		running = true;
		long elapsed = 0;

		// set up the thread
		try {
			onStart();

			// run until the thread is halted
			while (running) {
				if (paused) {
					synchronized (pauseLock) {
						if (paused) {
							try {
								pauseLock.wait();
							} catch (InterruptedException e) {
								;
							}
						}
					}
				}
				final long currentTimeMs = SystemClock.uptimeMillis();

				if (profiler != null) {
					profiler.begin();
				}
				tick(elapsed);
				if (profiler != null) {
					profiler.end();
				}

				// elapsed measures only the tick, not any sleep or pause, and is passed to the
				// next tick. The first tick receives 0.
				elapsed = SystemClock.uptimeMillis() - currentTimeMs;

				if (limitFps) {
					// Integer division: targetFps 60 gives 16 ms, so the cap runs slightly above
					// 60. A targetFps of 0 throws ArithmeticException, which ends the loop through
					// the handler below.
					long targetTime = 1000 / CoreFlags.targetFps;

					if (elapsed < targetTime) {
						try {
							Thread.sleep(targetTime - elapsed);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception from onStart or tick ends the loop. It is reported, and teardown still
			// runs.
			CrashReporter.logAndReport(this, e);
		} finally {
			// tear down the thread
			try {
				destroy();
			} finally {
				synchronized (this) {
					// finished is set under the lock that awaitFinish() waits on, so a joiner
					// either sees true or is woken here.
					notifyAll();
					finished = true;
				}
			}
		}
	}

	/**
	 * Executes one tick of the loop. Unless paused, this will be called once
	 * per frame with {@code elapsedMs} being the number of milliseconds the
	 * previous tick took.
	 * 
	 * @param elapsedMs
	 *            the number of milliseconds the previous tick took.
	 */
	public abstract void tick(long elapsedMs);

	/**
	 * Halts the running loop after the current tick finishes.
	 */
	public void halt() {
		halt(true);
	}

	/**
	 * Halts the running loop after the current tick finishes.
	 * 
	 * @param join
	 *            if true, blocks the calling thread until the loop thread has
	 *            joined.
	 */
	public void halt(boolean join) {
		running = false;

		// A paused loop would never see running go false, so it must be woken to exit.
		if (paused) {
			resumeLoop();
		}

		if (join) {
			awaitFinish();
		}
	}

	/**
	 * Runs any initialization code after the loop has been started, but before
	 * the first tick is executed.
	 */
	public void onStart() {
		return;
	};

	/**
	 * Runs any teardown code after the thread has been halted. If this thread
	 * is halted via {@link #halt()}, the halting thread will block until this
	 * method returns.
	 */
	public void destroy() {
		return;
	}

	/**
	 * Blocks the calling thread until this thread's loop has finished.
	 */
	public synchronized void awaitFinish() {
		// This is a single wait, so an interrupt returns before the loop has finished.
		if (finished == false) {
			try {
				wait();
			} catch (InterruptedException e) {
				;
			}
		}
	}
}
