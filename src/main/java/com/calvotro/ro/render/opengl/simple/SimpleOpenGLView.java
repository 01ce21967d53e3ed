package com.calvotro.ro.render.opengl.simple;

import android.opengl.GLSurfaceView;

import com.calvotro.ro.activity.BaseActivity;

/**
 * A plain GL surface view that takes any renderer, such as the splash's FadingSpriteRenderer.
 * Pause and resume are GLSurfaceView's own.
 */
public class SimpleOpenGLView extends GLSurfaceView {

	public SimpleOpenGLView(BaseActivity activity) {
		super(activity);
	}
}
