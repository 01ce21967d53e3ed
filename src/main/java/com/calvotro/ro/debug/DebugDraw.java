/*
 * Collects debug shapes into a list that the draw manager renders as its secondary list, reusing
 * its elements from frame to frame. Each frame, startDraw rewinds the cursor. Then drawPolygon and
 * drawCircle each take the next element from getNextOrAdd, write its shape and color into it, and
 * call init so the element converts its points to camera coordinates. Solid shapes and segments
 * are only logged, never drawn.
 */
package com.calvotro.ro.debug;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.ro.util.CircularList;
import com.calvotro.ro.util.Cursor;
import com.calvotro.ro.elements.Vector2D;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.render.Drawable;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.DrawManager;

/**
 * The DebugDraw class is responsible for managing debug drawing.
 *
 */
public class DebugDraw
{
    /**
     * The render manager whose secondary list will be used for debug drawing.
     */
    private DrawManager manager = null;

    /**
     * A circular list to hold the debug drawables.
     */
    private CircularList debugRenderables;

    /**
     * An iterator to keep track of the drawables that can be reused.
     */
    private Cursor debugIterator;

    /**
     * The constructor sets up the necessary variables for the debug drawing.
     * */
    public DebugDraw()
    {
        // Registering the list as the secondary list is how these elements reach the screen, so
        // this needs the render manager's renderer to exist already.
        manager = RenderManager.instance.getRenderer().getDrawManager();
        debugRenderables = new CircularList(CoreFlags.debugCapacity);
        debugIterator = debugRenderables.cursor();
        manager.setSecondaryList(debugRenderables);
    }

    public void startDraw()
    {
        // After rewinding, this frame's shapes overwrite elements from the start of the list
        // instead of adding new ones.
        debugIterator.reset();
    }

    public void endDraw()
    {

    }

    public void drawPolygon(Vector2D[] vertices, int n, int r, int g, int b)
    {
        if(vertices == null)
        {
            Logger.warn(getClass(), "drawPolygon called, but with null vertices" );
            return;
        }

        DebugRenderableElement dre = (DebugRenderableElement)getNextOrAdd();

        // getNextOrAdd can return null, and the shape is then dropped.
        if(dre == null) return;

        dre.reset();
        dre.type = DebugRenderableElement.POLYGON;
        dre.vertices = vertices;
        dre.R = r;
        dre.G = g;
        dre.B = b;

        // init shifts each vertex in place by the camera offset, so the caller's array holds
        // converted coordinates afterwards.
        dre.init(null);
    }

    public void drawSolidPolygon(Vector2D[] vertices, int n, int r, int g, int b)
    {
        // Only logs, and takes no element.
        if(Logger.isVerbose()) Logger.verbose(getClass(), "drawSolidPolygon called" );
    }

    public void drawCircle(float x, float y, float radius, int r, int g, int b)
    {
        DebugRenderableElement dre = (DebugRenderableElement)getNextOrAdd();

        if(dre == null) return;

        dre.reset();
        dre.type = DebugRenderableElement.CIRCLE;
        dre.center.x = x;
        dre.center.y = y;
        dre.radius = radius;
        dre.R = r;
        dre.G = g;
        dre.B = b;

        dre.init(null);
    }

    private Drawable getNextOrAdd()
    {
        Drawable dre = (Drawable)this.debugIterator.next();

        if(dre == null)
        {
            // The list grows only while it is smaller than the manager's main renderable list.
            // With 50 main renderables, at most 50 debug elements are made, and later shapes wrap
            // around to overwrite from the start.
            if(this.debugRenderables.size() < manager.getRenderables().size())
            {
                dre = new DebugRenderableElement();
                this.debugRenderables.add(dre);
            }
            else
            {
                // Circular behavior.
                this.debugIterator.reset();
                dre = (Drawable)debugIterator.next();
            }
        }

        return dre;
    }

    public void drawSolidCircle(Vector2D center, float radius, Vector2D axis, int r, int g, int b)
    {
        if(Logger.isVerbose()) Logger.verbose(getClass(), "drawSolidCircle called");
    }

    public void drawSegment(Vector2D p1, Vector2D p2, int r, int g, int b)
    {
        if(Logger.isVerbose()) Logger.verbose(getClass(), "drawSegment called");
    }
}
