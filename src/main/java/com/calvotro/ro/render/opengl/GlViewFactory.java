package com.calvotro.ro.render.opengl;

import android.opengl.GLSurfaceView;
import android.view.View;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.render.SceneRenderer;
import com.calvotro.ro.render.view.RenderScreen;

/**
 * A factory for an OpenGL ES 1.0/1.1 OpenGL surface view.
 */
public class GlViewFactory extends RenderScreen {
	/** Underlying surface view. */
	GlView surfaceView = null;

	/** Underlying surface view renderer. */
	GlSurfaceRenderer renderer;

	@Override
	public View createView(BaseActivity activity, SceneRenderer scene) {
		surfaceView = new GlView(activity);
		renderer = new GlSurfaceRenderer(activity, surfaceView);
        // The scene is set before setRenderer starts the GL thread, because onDrawFrame draws it
        // without a null check.
        renderer.setScene(scene.drawManager);
		renderer.setTextured(true, false);
		surfaceView.setRenderer(renderer);

		// With renderWhenDirty set, a frame is drawn only when requested, and requestRender() asks for one
		// frame.
		if (CoreFlags.renderWhenDirty)
			surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		else
			surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

		return surfaceView;
	}

	@Override
	public void enter(BaseActivity activity, SceneRenderer scene) {
		renderer.setScene(scene.drawManager);
	}

	@Override
	public void requestRender() {
		if (CoreFlags.renderWhenDirty)
			this.surfaceView.requestRender();
	}

	@Override
	public void pause() {
		// surfaceView stays null until createView has run.
		if (this.surfaceView != null)
			this.surfaceView.onPause();
	}

	@Override
	public void resume() {
		if (this.surfaceView != null)
			this.surfaceView.onResume();
	}
}
