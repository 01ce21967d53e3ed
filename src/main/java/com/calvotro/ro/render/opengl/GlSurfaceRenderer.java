package com.calvotro.ro.render.opengl;

import android.opengl.GLSurfaceView;

import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.crash.CrashReporter;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.DrawManager;
import com.calvotro.ro.render.SceneRenderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A renderer for the OpenGL ES 1.0/1.1 surface view.
 */
public class GlSurfaceRenderer implements GLSurfaceView.Renderer {

	/** Whether the rendering process is currently paused. */
	private boolean paused = false;

	/** Whether the renderer has been initialized. */
	private boolean initialized = false;

	/** The underlying Android activity. */
	private BaseActivity activity;

	/** OpenGL graphics factory used to initialize and maintain textures. */
	private SceneRenderer graphics;

	/** Current OpenGL drawing context. */
	private GL10 gl;

	/** Scene to render. */
	private DrawManager scene;

	/** Whether textured mode is currently enabled. */
	private boolean textured;

	/**
	 * Constructor.
	 *
	 * @param activity The current activity.
	 * @param view The underlying OpenGL surface view.
	 */
	public GlSurfaceRenderer(BaseActivity activity, GLSurfaceView view) {
		this.activity = activity;
	}

	/**
	 * Sets the rendering contextual state.
	 *
	 * @param textured Whether textured.
	 * @param lit Whether lit.
	 */
	public void setTextured(boolean textured, boolean lit) {
		// The lit flag is not stored.
		this.textured = textured;
	}

	/**
	 * Called when the surface is created or recreated.
	 *
	 * @param gl The current drawing context.
	 * @param unused The current configuration.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig unused) {
		try {
			if (Logger.isVerbose())
				Logger.verbose(getClass(), "onSurfaceCreated");

			// Keep the context so onSurfaceLost and the reload helpers can reach it outside a GL
			// callback.
			this.gl = gl;

			// Do we need to load graphics?
			if (!initialized) {
				// The first creation only builds the renderer. Any later creation means a new
				// context without the old textures, so level graphics are reloaded as well.
				loadGraphics();
				initialized = true;
			} else {
				reloadGraphics();
			}

			// Graphics were just loaded, so clear the reload flag set by onSurfaceLost; otherwise
			// the first frame would reload again.
			RenderManager.instance.reloadPending = false;
		} catch (Throwable t) {
			// Errors are reported, not rethrown, so the GL thread keeps running.
			CrashReporter.logAndReport(this, t);
		}
	}

	/**
	 * Called when the surface changes size.
	 *
	 * @param gl The current drawing context.
	 * @param width The new width of the surface.
	 * @param height The new height of the surface.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		try {
			if (Logger.isVerbose())
				Logger.verbose(getClass(), "onSurfaceChanged");

			// graphics stays null until onSurfaceCreated has loaded it.
			if (graphics != null) {
				graphics.resize(activity, gl, width, height);
			}
		} catch (Throwable t) {
			CrashReporter.logAndReport(this, t);
		}
	}


	/**
	 * Called when the surface is lost.
	 */
	public void onSurfaceLost(boolean release) {
		// Called from GlView.surfaceDestroyed, so it works with the context stored at the last
		// creation or reload.
		if (Logger.isVerbose())
			Logger.verbose(getClass(), "onSurfaceLost");

		if (graphics != null) {
			graphics.handleSurfaceLost(activity, gl, release);
		}

		// Marks the graphics for reloading on the next frame.
		RenderManager.instance.reloadPending = true;
	}

	/**
	 * Enables the OpenGL ES draw state.
	 *
	 * @param gl The current rendering context.
	 * @param textured Whether textured.
	 */
	public static final void enableDrawState(GL10 gl, boolean textured) {
		// The vertex array is always enabled. Texture coordinates and 2D texturing follow the
		// flag.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// Enable vertex arrays to be used.
		if (textured) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glEnable(GL10.GL_TEXTURE_2D);
		} else {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
	}

	/**
	 * Disables the vertex array.
	 *
	 * @param gl The current rendering context.
	 */
	public static final void disableVertexArray(GL10 gl) {
		// Disable vertex arrays to be used.
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	/**
	 * Intializes the graphics system.
	 */
	private final void loadGraphics() {
		Logger.warn(getClass(), "Loading graphics due to lost surface.");
		graphics = RenderManager.instance.getRenderer();
		graphics.handleSurfaceCreated(activity, gl);
	}

	/**
	 * Reloads the graphics system.
	 */
	private final void reloadGraphics() {
		Logger.warn(getClass(), "Reloading graphics due to lost surface.");
		LevelManager.INSTANCE.reloadGraphics();
		graphics = RenderManager.instance.getRenderer();
		graphics.handleSurfaceCreated(activity, gl);
	}

	/**
	 * Draws the scene.
	 *
	 * @param gl The current rendering context.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		try {
			// While paused nothing is drawn or reloaded; the reload flag stays set until drawing
			// resumes.
			if (this.paused) return;

			// Reload textures if marked for reloading.
			if (RenderManager.instance.reloadPending) {
				// Reloading here runs on the GL thread with the current context.
				this.gl = gl;
				reloadGraphics();
				RenderManager.instance.reloadPending = false;
			}

			// Clear the frame and switch to the model-view matrix.
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			gl.glMatrixMode(GL10.GL_MODELVIEW);

			if (this.textured) {
				enableDrawState(gl, true);
			}

			// setScene must have been called before the first frame, as the scene is used without
			// a null check.
			scene.draw(gl);

			if (this.textured) {
				// Only the vertex array is disabled; texturing stays enabled into the next frame.
				disableVertexArray(gl);
			}
		} catch (Throwable t) {
			CrashReporter.logAndReport(this, t);
		}
	}

	/**
	 * Sets the current scene to render.
	 *
	 * @param scene A running scene.
	 */
	public void setScene(DrawManager scene) {
		this.scene = scene;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}
}
