package com.calvotro.ro.crash;

/**
 * Default uncaught-exception handler that runs a given handler and then the one it replaced.
 */
public final class ChainedExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler handler;
	private final Thread.UncaughtExceptionHandler previous;

	private ChainedExceptionHandler(Thread.UncaughtExceptionHandler handler, Thread.UncaughtExceptionHandler previous) {
		this.handler = handler;
		this.previous = previous;
	}

	/**
	 * Installing a handler that is already in the chain changes nothing.
	 */
	public static synchronized void install(Thread.UncaughtExceptionHandler handler) {
		for (Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler(); h instanceof ChainedExceptionHandler; h = ((ChainedExceptionHandler) h).previous) {
			if (((ChainedExceptionHandler) h).handler == handler) {
				return;
			}
		}
		Thread.setDefaultUncaughtExceptionHandler(new ChainedExceptionHandler(handler, Thread.getDefaultUncaughtExceptionHandler()));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable t) {
		handler.uncaughtException(thread, t);
		if (previous != null) {
			previous.uncaughtException(thread, t);
		}
	}
}
