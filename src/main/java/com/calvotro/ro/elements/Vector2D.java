/*
 * Mutable 2D vector that also caches half of each component. The setters keep each half in step
 * with its value, and the arithmetic methods change this vector in place and return it for
 * chaining, while copy builds a new vector.
 */
package com.calvotro.ro.elements;

public class Vector2D {

	/**
	 * Writing x or y directly leaves halfX or halfY stale; setX, setY, set and merge keep them in
	 * step.
	 */
	public float x;
	
	public float y;
	
	public float halfX;
	
	public float halfY;
	
	public Vector2D(float x, float y) {
		set(x, y);
	}
	
	public Vector2D() {
		
	}
	
	public final void set(float x, float y) {
		setX(x);
		setY(y);
	}
	
	public final float getX() {
		return x;
	}
	
	public final void setX(float x) {
		this.x = x;
		halfX = x / 2;
	}
	
	public final float getY() {
		return y;
	}
	
	public final void setY(float y) {
		this.y = y;
		halfY = y / 2;
	}
	
	public final Vector2D add(Vector2D v2) {
		setX(x + v2.x);
		setY(y + v2.y);
		return this;
	}
	
	public final float dot(Vector2D v2) {
		return x * v2.x + y * v2.y;
	}
	
	public final Vector2D subtract(Vector2D v2) {
		setX(x - v2.x);
		setY(y - v2.y);
		return this;
	}
	
	public final Vector2D subtract(float x, float y) {
		setX(this.x - x);
		setY(this.y - y);
		return this;
	}
	
	public final Vector2D mult(Vector2D multiply) {
		setX(x * multiply.x);
		setY(y * multiply.y);
		return this;
	}
	
	public final Vector2D copy() {
		return new Vector2D(x, y);
	}
	
	public final float length() {
		return (float) Math.sqrt(x * x + y * y);
	}
	
	public final float lengthSquared() {
		return (x * x + y * y);
	}
	
	public final void merge(Vector2D dim) {
		setX(dim.x);
		setY(dim.y);
	}
}
