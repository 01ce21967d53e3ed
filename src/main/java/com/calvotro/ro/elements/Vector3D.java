package com.calvotro.ro.elements;

/**
 * A Vector2D with a depth component.
 */
public class Vector3D extends Vector2D {

	public float z;
}
