package com.calvotro.ro.render.opengl;

import javax.microedition.khronos.opengles.GL10;

public final class GlCapabilities {

	private static String[] names = null;

	/**
	 * Returns whether the GL renderer reports itself as PixelFlinger.
	 *
	 * @param gl The current drawing context.
	 */
	public static final boolean isPixelFlinger(GL10 gl) {
		// glGetString needs a current context, so call this on the GL thread. The match is
		// case-sensitive.
		final String rendererName = gl.glGetString(GL10.GL_RENDERER);
		return rendererName.contains("PixelFlinger");
	}

}
