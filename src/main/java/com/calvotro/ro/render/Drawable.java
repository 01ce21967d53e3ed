package com.calvotro.ro.render;

import android.content.Context;

/**
 * Something the DrawManager draws on each frame, on a Canvas or a GL10. It is drawn once init has
 * made it ready, and only while it is visible. The draw list is sorted by renderDepth, deepest
 * first, so deeper drawables are drawn behind the others.
 */
public abstract class Drawable implements Comparable<Drawable> {
	/** Set by init once everything the drawable needs is loaded. */
	public boolean ready = false;

	public boolean visible = true;

	/** Extent used by camera culling, taken from computeArea after init. */
	public float area;

	public int renderDepth;

	public abstract void init(Context context);

	public abstract void draw(Object surface, long now);

	protected abstract float computeArea();

	/**
	 * The drawable is not drawn again until init has run again.
	 */
	public void destroy() {
		ready = false;
	}

	@Override
	public int compareTo(Drawable other) {
		return Integer.compare(other.renderDepth, renderDepth);
	}
}
