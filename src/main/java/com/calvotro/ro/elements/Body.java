/*
 * Holds the physical state of one body: its material values, velocities, damping, sleep flags and
 * a body type chosen from the three constants. It also keeps a back-reference to the element that
 * owns it.
 */
package com.calvotro.ro.elements;

import com.calvotro.odyssey.core.ids.IdCounter;

public class Body extends Positioned {
	
	public static final int BODY_TYPE_STATIC = 0;
	
	public static final int BODY_TYPE_KINEMATIC = 1;
	
	public static final int BODY_TYPE_DYNAMIC = 2;
	
	/**
	 * Set only by Element.attach, and only when the element was built with room for bodies.
	 */
	public Element element;
	
	public float angle;
	
	public float friction;
	
	public float restitution;
	
	public float density;
	
	public float mass = 0;
	
	public Vector2D linearVelocity;
	
	public float linearDamping;
	
	public float angularVelocity;
	
	public float angularDamping;
	
	public boolean sleep = false;
	
	public boolean allowSleep = true;
	
	public boolean bullet = false;
	
	public boolean inView = false;
	
	public int bodyType = BODY_TYPE_STATIC;
	
	public int id = IdCounter.nextId();
	
	public Body() {
		translated.z = 1;
	}
}
