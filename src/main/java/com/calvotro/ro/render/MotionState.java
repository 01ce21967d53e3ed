/*
 * Plain mutable set of position, scale, rotation and alpha values.
 */
package com.calvotro.ro.render;

public class MotionState {
	public float posX;
	public float posY;
	public float posZ;
	public float scaleX;
	public float rotation;
	public float alpha;
}
