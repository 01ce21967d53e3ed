/*
 * An on/off flag that callers set, clear and query through final methods.
 */
package com.calvotro.ro.controls;

public abstract class Latch {
	protected boolean active = false;

	public final boolean isActive() {
		return active;
	}

	public final void activate() {
		active = true;
	}

	public final void deactivate() {
		active = false;
	}
}
