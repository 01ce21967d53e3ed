package com.calvotro.ro.util;

public final class MathUtils {

	private static final float EPSILON = 0.0001f;

	private MathUtils() {
	}

	public static float multiply(float a, float b) {
		return a * b;
	}

	public static boolean nearlyEqual(float a, float b) {
		return Math.abs(a - b) < EPSILON;
	}

	/**
	 * Decimal digits of a value that is not negative; 0 has one.
	 */
	public static int countDigits(int value) {
		int digits = 1;
		while (value >= 10) {
			value /= 10;
			digits++;
		}
		return digits;
	}
}
