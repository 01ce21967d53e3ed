package com.calvotro.ro.elements;

/**
 * Something drawn at a world position. position is set by the owner and stays null until then;
 * translated receives that position in screen coordinates (Camera.transformPositioned).
 */
public class Positioned {

	public Vector2D position;

	public Vector3D translated = new Vector3D();
}
