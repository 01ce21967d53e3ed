package com.calvotro.ro.render.opengl;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.log.Logger;

/**
 * An OpenGL ES 1.0/1.1 surface view.
 */
public class GlView extends GLSurfaceView {
	/** The OpenGL surface renderer. */
	private GlSurfaceRenderer renderer;

	/**
	 * Constructor.
	 *
	 * @param activity The current Android activity.
	 */
	public GlView(BaseActivity activity) {
		super(activity);
		// Checks glGetError after every GL call and throws when an error is reported.
		this.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR);
	}

    @Override
    public void onPause() {
    	// The renderer is paused before the GL thread stops and resumed only after it restarts, so
    	// no frame is drawn in between.
    	this.renderer.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.renderer.resume();
    }

    /**
     * Surface destroyed callback.
     *
     * @param holder The holder for the surface.
     */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if (Logger.isVerbose()) {
			Logger.verbose(getClass(), "surfaceDestroyed");
		}

		// Flags a graphics reload before the surface goes, so the next frame rebuilds textures.
		this.renderer.onSurfaceLost(false);

		super.surfaceDestroyed(holder);
	}

	/**
	 * Surface changed callback.
	 *
	 * @param holder THe holder for the surface.
	 * @param format The new pixel format for the surface.
	 * @param w The new width of the surface.
	 * @param h The new height of the surface.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		if (Logger.isVerbose()) {
			Logger.verbose(getClass(), "surfaceChanged");
		}

		super.surfaceChanged(holder, format, w, h);
	}

	/**
	 * Surface created callback.
	 *
	 * @param holder The holder for the surface.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		if (Logger.isVerbose()) {
			Logger.verbose(getClass(), "surfaceCreated");
		}

		super.surfaceCreated(holder);
	}

    /**
     * Sets the renderer to be used by this surface view.
     *
     * @param renderer The renderer.
     */
	@Override
	public void setRenderer(Renderer renderer) {
        // Only a GlSurfaceRenderer is accepted; any other type fails the cast. It has to be set
        // before pause, resume or surface callbacks arrive.
        this.renderer = (GlSurfaceRenderer) renderer;
		super.setRenderer(renderer);
	}
}
