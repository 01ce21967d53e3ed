/*
 * Supplies the OpenGL ES surface: each createDrawManager call builds a new GlRenderSurface sized
 * by CoreFlags.maxEntities.
 */
package com.calvotro.ro.render.opengl;

import android.app.Activity;
import android.content.Context;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.ro.render.DrawManager;
import com.calvotro.ro.render.SpriteRendererFactory;

/**
 * Creates the render surface for OpenGL ES 1.0/1.1.
 */
public class GlSceneFactory extends SpriteRendererFactory {

	@Override
	public DrawManager createDrawManager(Context c) {
		return new GlRenderSurface(CoreFlags.maxEntities, c);
	}

	/**
	 * Does nothing with the activity.
	 */
	@Override
	public void attachActivity(Activity act) {

	}



}
