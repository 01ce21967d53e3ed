package com.calvotro.ro.elements;

/**
 * One slot of an element's contact ring buffer. The native contact callbacks fill it through
 * Element.recordCollision*, and PhysicsThread.reportCollisions consumes it each tick.
 */
public class ElementCollision {

	/** The contact partner; stays null for ground contacts. */
	public Element element;

	public boolean active;

	/** Set when the contact has ended; the slot is freed on the next report. */
	public boolean end;

	public boolean ground;

	/** Set once the start of the contact has been reported. */
	public boolean reported;

	/** Game time at which the contact started. */
	public long time;

	public long lastReportedTime;

	public float force;

	public float damage;

	public float angle;
}
