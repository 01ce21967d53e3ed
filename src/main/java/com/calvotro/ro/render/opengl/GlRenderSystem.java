package com.calvotro.ro.render.opengl;

import android.content.Context;
import android.os.Build;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.render.RendererFactory;
import com.calvotro.ro.render.SceneRenderer;
import com.calvotro.ro.render.graphics.TextureManager;
import com.calvotro.ro.render.graphics.sprite.SpriteRegistry;
import com.calvotro.ro.render.view.RenderScreen;

import javax.microedition.khronos.opengles.GL10;

/**
 * A renderer for GL10/11, whether PixelFlinger or otherwise.
 */
public class GlRenderSystem extends SceneRenderer {
	/** Indicates whether the GL implementation reports version 1.0. */
	public boolean fixedFunction;

	/** Indicates whether the GL implementation supports direct texture drawing. */
	public boolean hasDrawTexture;

	/** Indicates whether the GL implementation supports vertex buffers. */
	public boolean useVertexBuffers;

    /**
     * Values pass through unchanged; screen scaling happens in TexturedSprite through
     * ScreenMetrics.
     */
    @Override
	public final float convertX(float value) {
		return value;
	}

    @Override
	public final float convertY(float value) {
		return value;
	}

    @Override
	public final float scaleValue(float value) {
		return value;
	}

	@Override
	public void handleSurfaceCreated(Context context, Object gl) {
		initGl(context, (GL10)gl);
	}

	@Override
	public void resize(Context context, Object gl, int width, int height) {
		resizeGl(context, (GL10)gl, width, height);
	}

	public void initGl(Context context, GL10 gl) {
		super.handleSurfaceCreated(context, gl);

		// Establish extension support.
		final String extensionsString = gl.glGetString(GL10.GL_EXTENSIONS);
		final String versionString = gl.glGetString(GL10.GL_VERSION);

		// Any version string containing "1.0" counts as fixed function; "OpenGL ES-CM 1.1" does
		// not.
		this.fixedFunction = versionString.contains("1.0");

		this.hasDrawTexture = extensionsString.contains("draw_texture");
		// Vertex buffers are assumed unless the version reports 1.0 without the
		// vertex_buffer_object extension.
		this.useVertexBuffers = !this.fixedFunction || extensionsString.contains("vertex_buffer_object");

		// Runs after useVertexBuffers is computed, since it can only clear it.
		disableVboForDevice();

		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1f);
		gl.glShadeModel(GL10.GL_FLAT);		// Disable shading - flat color is fastest
		gl.glDisable(GL10.GL_DEPTH_TEST);	// Disable depth test - not using it at the moment
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_DITHER);		// Disable color dithering
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}

	public void resizeGl(Context context, GL10 gl, int width, int height) {
		super.resize(context, gl, width, height);

		final int scaledWidth = (int)(ScreenMetrics.INSTANCE.designWidth	* ((float)width / ScreenMetrics.INSTANCE.designWidth));
		final int scaledHeight = (int)(ScreenMetrics.INSTANCE.designHeight * ((float)height / ScreenMetrics.INSTANCE.designHeight));

		// Only use the scaled size when it is valid.
		if (scaledWidth > 0 && scaledHeight > 0){
			width = scaledWidth;
			height = scaledHeight;
		}

		// Make able to view coords in our own size
		gl.glViewport(0, 0, width, height);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		// The origin is bottom-left, with one unit per pixel of the chosen size. The depth range 0
		// to 1 is enough because depth testing is off.
		gl.glOrthof(0, width, 0, height, 0f, 1.0f);

		gl.glShadeModel(GL10.GL_FLAT);

		// Initialize alpha blending
		gl.glEnable(GL10.GL_BLEND);
		// Source colour is added as is and the destination is weighted by 1 minus source alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Colour is texture
		gl.glColor4x(1<<16,1<<16,1<<16,1<<16);

		// Enable texturing.
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}

	@Override
	protected TextureManager createTextureManager(Context context) {
		return new GlTextureLoader();
	}

	@Override
	protected SpriteRegistry createSpriteRegistry(Context context) {
		return new SpriteFactory(CoreFlags.spriteCapacity);
	}

	@Override
	protected RenderScreen createScreen(Context context) {
		return new GlViewFactory();
	}

	@Override
	protected RendererFactory createFactory(Context context) {
		return new GlSceneFactory();
	}

	/**
	 * Disables vertex buffer objects on a specific device.
	 */
	private void disableVboForDevice() {
		// Products whose name contains this string never use vertex buffers, whatever the
		// extensions report.
		if (Build.PRODUCT.contains("morrison")) {
			this.useVertexBuffers = false;
		}
	}
}
