package com.calvotro.ro.render.opengl;

import com.calvotro.ro.render.RenderCommand;
import com.calvotro.ro.render.graphics.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * A shape created by OpenGL ES 1.0/1.1.
 */
public abstract class GlShape extends RenderCommand {

	/** Constructor. */
    public GlShape(float width, float height) {
        super(width, height);
    }

    /**
     * The generic draw does nothing; GL shapes draw only through draw(GL10), with the caller
     * setting up state first.
     */
    @Override
    public void draw(Texture texture, int textureCount) { }

	/**
	 * Draws the current shape. Set up contextual state first.
	 * 
	 * @param gl Current drawing context.
	 */
    public abstract void draw(GL10 gl);
}
