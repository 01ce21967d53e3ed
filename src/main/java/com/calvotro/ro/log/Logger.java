/*
 * Sends the game's log calls to android.util.Log and tags each with the simple name of the class
 * passed in, except for verboseTagged, which takes its tag as given. Only isVerbose asks the
 * system; the other level checks always answer true.
 */
package com.calvotro.ro.log;

import android.util.Log;

/**
 * Static front to android.util.Log. The tag is the simple name of the class that logs.
 */
public final class Logger {

	private Logger() {
	}

	public static boolean isEnabled() {
		return true;
	}

	/**
	 * Verbose output follows the level set for the "ro" tag, not the class tags the messages go
	 * under. MultiTouchHandler checks this before it builds its message strings.
	 */
	public static boolean isVerbose() {
		return Log.isLoggable("ro", Log.VERBOSE);
	}

	public static boolean isInfo() {
		return true;
	}

	public static boolean isWarn() {
		return true;
	}

	public static void verbose(Class<?> source, String message) {
		Log.v(source.getSimpleName(), message);
	}

	public static void verboseTagged(String tag, String message) {
		Log.v(tag, message);
	}

	public static void debug(Class<?> source, String message) {
		Log.d(source.getSimpleName(), message);
	}

	public static void info(Class<?> source, String message) {
		Log.i(source.getSimpleName(), message);
	}

	public static void warn(Class<?> source, String message) {
		Log.w(source.getSimpleName(), message);
	}

	public static void error(Class<?> source, String message) {
		Log.e(source.getSimpleName(), message);
	}

	public static void errorWithThrowable(Class<?> source, String message, Throwable t) {
		Log.e(source.getSimpleName(), message, t);
	}

	/**
	 * Only the numeric code is logged. For example, glError(X.class, 1280) writes "GL error 1280".
	 */
	public static void glError(Class<?> source, int error) {
		Log.e(source.getSimpleName(), "GL error " + error);
	}
}
