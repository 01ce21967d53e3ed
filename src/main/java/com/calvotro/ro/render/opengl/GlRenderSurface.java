package com.calvotro.ro.render.opengl;

import android.content.Context;

import com.calvotro.ro.render.DrawManager;

/**
 * A renderable scene implemented with OpenGL ES 1.0/1.1.
 */
public class GlRenderSurface extends DrawManager {

	/**
	 * Constructor.
	 *
	 * @param maxEntities The maximum number of renderable entities.
	 * @param c An Android context.
	 */
	public GlRenderSurface(int maxEntities, Context c) {
		// maxEntities caps renderable entities; GlSceneFactory passes CoreFlags.maxEntities.
		super(maxEntities, c);
	}

}
