package com.calvotro.ro.render.opengl;

import com.calvotro.ro.elements.Vector2D;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.render.graphics.Texture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A quadrilateral in OpenGL ES 1.0/1.1.
 */
public final class Quad extends GlShape {
	private float[] vertices; // Vertex buffer
	private FloatBuffer vertexBuffer; // Vertex buffer

	/**
	 * Two triangles, 0-1-2 and 0-2-3, both counter-clockwise.
	 */
	private short[] indices = { 0, 1, 2, 0, 2, 3 };
	private ShortBuffer indexBuffer;

	private float[] texCoords;
	private FloatBuffer texCoordBuffer;

	public float width, height;

	/**
	 * Creates a quadrilateral of a given size and texture.
	 *
	 * @param width Width.
	 * @param height Height.
	 * @param texWidth Width of texture.
	 * @param texHeight Height of texture.
	 */
	public Quad(float width, float height, float texWidth, float texHeight) {
		super(width, height);

		this.width = width;
		this.height = height;

		float w2 = width/2;
		float h2 = height/2;

		// Centred on the origin so the sprite's translate, scale and rotate act about the centre.
		// The order TL, BL, BR, TR is counter-clockwise to match glFrontFace(GL_CCW) in draw;
		// reversing it would cull the quad.
		this.vertices = new float[] {
	             -w2,  h2, 0.0f,  // 0, Top Left
	             -w2, -h2, 0.0f,  // 1, Bottom Left
	              w2, -h2, 0.0f,  // 2, Bottom Right
	              w2,  h2, 0.0f,  // 3, Top Right
        };

		// GL reads these buffers from native code, so they are direct and in native byte order. At
		// 4 bytes per float, 12 floats take 48 bytes; the 6 shorts below take 12.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuf.asFloatBuffer();
		vertexBuffer.put(vertices);		// Copy data into buffer
		vertexBuffer.position(0);		// Rewind

		// Initialize index buffer
		ByteBuffer indexByteBuf = ByteBuffer.allocateDirect(indices.length * 2);
		indexByteBuf.order(ByteOrder.nativeOrder());
		indexBuffer = indexByteBuf.asShortBuffer();
		indexBuffer.put(indices);		// Copy data into buffer
		indexBuffer.position(0);		// Rewind

		// Initialize texture buffer
		if (texWidth > 0) {
			// Coordinates cover width/texWidth of the texture: a quad the texture's size gives 1,
			// and a 64-wide quad on a 128-wide texture gives 0.5.
			float sx = width / texWidth;
			float sy = height / texHeight;

			texCoords = new float[] {
					0.0f, 0.0f,
					0.0f, sy,
					sx, sy,
					sx, 0.0f };

			ByteBuffer textureByteBuf = ByteBuffer.allocateDirect(texCoords.length * 4);
			textureByteBuf.order(ByteOrder.nativeOrder());
			texCoordBuffer = textureByteBuf.asFloatBuffer();
			texCoordBuffer.put(texCoords);	// Copy data into buffer
			texCoordBuffer.position(0);		// Rewind
		}
		else {
			Logger.error(getClass(), "Texture width is zero when creating grid!");
		}
	}

	public static final Quad createQuad(float width, float height, float texWidth, float texHeight) {
		return new Quad(width, height, texWidth, texHeight);
	}

	public static final Quad createQuadForTexture(Texture texture) {
		return createQuad(texture.width, texture.height, texture.width, texture.height);
	}

	/**
	 * The vector's x and y become the quad's width and height.
	 */
	public static final Quad createQuadAt(Vector2D size, Texture texture) {
		return createQuad(size.x, size.y, texture.width, texture.height);
	}

	@Override
	public final void draw(GL10 gl) {
	    // Culling is enabled only for this draw and disabled again afterwards, so other shapes are
	    // not culled.
	    gl.glFrontFace(GL10.GL_CCW);	// Counter-clockwise
		gl.glEnable(GL10.GL_CULL_FACE);	// Enable face culling
		gl.glCullFace(GL10.GL_BACK);

	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

		// Texture coord buffer setup - this is specific to this quad
	    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
	    // Draw the triangles using the indices set previously
	    gl.glDrawElements(GL10.GL_TRIANGLES, indices.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);

	    gl.glDisable(GL10.GL_CULL_FACE);
	}
}
