package com.calvotro.ro.debug;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.calvotro.ro.camera.Camera;
import com.calvotro.ro.elements.Vector2D;
import com.calvotro.ro.render.Drawable;

/**
 * Displays debug information on screen. Primarily intended for displaying
 * polygon and circle bounds, not sprites.
 *
 */
public class DebugRenderableElement extends Drawable
{
	/**
	 * The type of drawable to draw lines connecting the vertices.
	 */
	public static final int POLYGON = 0;

	/**
	 * The type of drawable to draw a circle.
	 */
	public static final int CIRCLE  = 1;

	/**
	 * The center point of the circle.
	 */
	public Vector2D center = new Vector2D();

	/**
	 * The radius of the circle.
	 */
	public float radius;

    /**
     * The type of debug drawing to use.
     */
    public int type = DebugRenderableElement.POLYGON;

	public Vector2D[] vertices;

    /**
     * All three channels start at 0, so the colour is black unless the caller sets it.
     */
    public int R, G, B = 0;

    protected final Paint paint = new Paint();

    private Path path;

    // White by default.
    int color = 0xFFFFFFFF;

	public DebugRenderableElement()
	{
		super();
	}

	/**
	 * Debug draw has no real area, but must override abstract method.
	 */
	@Override
	public float computeArea()
	{
        return 1000f;
	}

    @Override
	public void draw(Object graphics, long dt)
	{
	    // graphics must be an android Canvas. Any other type throws ClassCastException.
	    final Canvas c = (Canvas)graphics;

        paint.setColor(color);

        if(type == POLYGON)
        {
            // An empty path, after reset or with no vertices, draws nothing.
            if(path != null && !path.isEmpty()) c.drawPath(path, paint);
        }
        else
        {
            c.drawCircle(center.x, center.y, radius, paint);
        }
	}

	/**
	 * The context is not read, so callers pass null. Set type, vertices or center, and R/G/B
	 * before calling, because the colour and screen coordinates are computed once here. Calling it
	 * twice applies the camera offset twice.
	 */
	@Override
	public void init(Context context)
	{
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        color = Color.rgb(R, G, B);

        if(type == POLYGON)
        {
            if(this.vertices != null)
            {
                // The path is kept across frames and cleared by reset, so no new Path is allocated
                // per frame.
                if(path == null) path = new Path();

                int count = 0;

                for(Vector2D v : this.vertices)
                {
                    Camera.INSTANCE.applyOffset(v, false);
                    float x = v.x;
                    float y = v.y;

                    if(count == 0)
                    {
                        path.moveTo(x, y);
                    }
                    else
                    {
                        path.lineTo(x, y);
                    }
                    count++;
                }

                // Closing joins the last vertex back to the first, so the outline is complete.
                path.close();
            }
        }
        else // Circle
        {
            Camera.INSTANCE.applyOffset(this.center, false);
        }

        ready = true;
	}

	public void reset()
	{
        // center and radius are not cleared, because drawCircle overwrites them.
        vertices = null;

        if(this.path != null) this.path.reset();
	}
}
