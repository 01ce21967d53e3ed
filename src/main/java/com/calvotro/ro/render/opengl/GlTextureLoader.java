package com.calvotro.ro.render.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.Vector2D;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.render.graphics.BitmapCache;
import com.calvotro.ro.render.graphics.Texture;
import com.calvotro.ro.render.graphics.TextureManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * A loader for textures in OpenGL ES 1.0/1.1.
 */
public class GlTextureLoader extends TextureManager {
    /** Array holding the handles to the textures. */
    protected int[] textureIds;

    /** Index of the next texture handle to use. */
    private int nextTextureIndex = 0;

    public GlTextureLoader(int maxTextures) {
        super(maxTextures);
    }

    public GlTextureLoader() {
    }

    @Override
    public void loadAll(Context context, Object gl) {
        loadTextures(context, (GL10) gl);
    }

    /*
     Called from loadAll
     */
    public void loadTextures(Context context, GL10 gl) {
        // Runs once until reinitialised. Handles are generated in one batch sized to the texture
        // count and then used in order by uploadTexture.
        if (!initialized) {
            nextTextureIndex = 0;
            textureIds = new int[textures.getAll().length];

            gl.glGenTextures(textureIds.length, textureIds, 0);

            super.loadAll(context, gl);

            // The bitmap cache is emptied once every texture has been uploaded.
            BitmapCache.instance.clear();
        }
    }

    @Override
    protected int uploadTexture(Context context, Object gl, Texture current, Bitmap bitmap) {
        return uploadTexture(context, (GL10) gl, current, bitmap);
    }

    @Override
    public void bindTexture(Texture texture, Object gl) {
    	onTextureCreated(texture, (GL10) gl);
    }

    @Override
    public void unbindTexture(Texture texture, Object gl) {
    	releaseTexture(texture, (GL10) gl);
    }

    /**
     * Loads a single texture with its own handle, outside the batch. The bitmap is recycled
     * afterwards, so texture.bitmap cannot be uploaded again.
     */
    public static final void loadTexture(Context context, GL10 gl, Texture texture)
    {
    	int[] handle = new int[1];
    	gl.glGenTextures( 1, handle, 0 );

    	uploadBitmap(context, gl, texture, texture.bitmap, handle[0]);

    	texture.handle = handle[0];

    	// Release the bitmap - we've copied it above.
    	texture.bitmap.recycle();
    }

    public void onTextureCreated(Texture texture, GL10 gl)
    {

    }

    public void releaseTexture(Texture texture, GL10 gl)
    {
    	deleteTexture(texture, gl);
    }

	/**
	 * Deletes an individual texture from OpenGL.
	 */
	private final void deleteTexture(Texture texture, GL10 gl) {
		if (texture != null) {
			if(textureIds != null) {
				if (Logger.isVerbose())
					Logger.verbose(getClass(), "Deleting texture " + texture.handle);

				textureIds[0] = texture.handle;
				gl.glDeleteTextures(1, textureIds, 0);

				final int glError = gl.glGetError();
				if (glError != GL10.GL_NO_ERROR) {
					Logger.glError(getClass(), glError);
				}
			}
		}
		else {
			Logger.warn(getClass(), "Texture is null during destroyOpenGLTexture");
		}
	}

    private static final void uploadBitmap(Context context, GL10 gl, Texture texture, Bitmap bitmap, int textureId)
    {
        // Bind the texture to upload into
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

        // A wrap flag makes that axis repeat; otherwise it clamps to the edge so the border pixels
        // do not wrap.
        if( texture.wrapX ) {
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        } else {
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        }
        if( texture.wrapY ) {
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
        } else {
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        }

        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);

		// No mipmaps are generated, so the minifying filter must not be a mipmap mode, or the
		// texture would be incomplete.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

    	// Uploads level 0, without a border, into the texture bound above.
    	GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

    	// glGetError returns any error recorded since the last check, so an error may come from an
    	// earlier call.
    	final int glError = gl.glGetError();
    	if (glError != GL10.GL_NO_ERROR) {
    		Logger.glError(GlTextureLoader.class, glError);
    	}
    }

    /*
     Do the work of uploading an individual texture to the graphics card
     */
    protected int uploadTexture(Context context, GL10 gl, Texture texture,
    		Bitmap bitmap)
    {
        // loadTextures must have allocated textureIds. Each call takes the next pre-generated
        // handle, so more uploads than there are textures run past the array.
        int textureId = textureIds[nextTextureIndex];

        uploadBitmap(context, gl, texture, bitmap, textureId);

        // Go to next index, so we're ready to load more textures
        nextTextureIndex++;

        return textureId;
    }

	@Override
	public Quad createSprite(Element source, Vector2D size, Texture texture) {
		return Quad.createQuadAt(size, texture);
	}
}
