package com.calvotro.ro.crash;

import com.calvotro.ro.log.Logger;
import com.calvotro.ro.report.Report;
import com.calvotro.ro.report.ReportManager;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Static error-report front: logs a throwable against its source and, for logAndReport and
 * uncaught exceptions, sends it as a crash report through ReportManager.
 */
public final class CrashReporter {

	/** Reports uncaught exceptions; ChainedExceptionHandler passes them on afterwards. */
	public static final Thread.UncaughtExceptionHandler DEFAULT_HANDLER = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, Throwable t) {
			logAndReport(thread, t);
		}
	};

	private CrashReporter() {
	}

	/**
	 * Logs only. The report sender itself uses this for its failures, so that a report that
	 * cannot be sent does not queue another one.
	 */
	public static void reportError(Object source, Throwable t) {
		Logger.errorWithThrowable(sourceClass(source), String.valueOf(t), t);
	}

	public static void logAndReport(Object source, Throwable t) {
		reportError(source, t);
		StringWriter trace = new StringWriter();
		t.printStackTrace(new PrintWriter(trace));
		Report report = new Report();
		report.setSummary("Crash: " + t + " in " + sourceClass(source).getName());
		report.setBody(trace.toString());
		ReportManager.instance.submit(report);
	}

	private static Class<?> sourceClass(Object source) {
		return source instanceof Class ? (Class<?>) source : source.getClass();
	}
}
