/*
 * Keeps the drawables of a scene and draws them each frame in a fixed order: an optional
 * TiledBackground effect first, then the renderables list, then the id-keyed overlays, then an
 * optional secondary list supplied from outside. initialize, destroyAll and draw share one cursor
 * per list. Each cursor is built lazily and rewound before every pass, and each of these methods
 * wraps its work in TickGate.enter and leave. initialize must run before anything shows, because
 * draw skips items whose ready flag is unset, and the shown subclasses set that flag in init.
 * Subclasses can hook onDrawStart and onDrawEnd around each frame.
 */
package com.calvotro.ro.render;

import android.app.Activity;
import android.content.Context;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.ro.profiling.Profiler;
import com.calvotro.ro.util.CircularList;
import com.calvotro.ro.util.Cursor;
import com.calvotro.ro.sync.TickGate;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.render.background.TiledBackground;
import com.calvotro.ro.render.overlay.Overlay;
import com.calvotro.ro.render.overlay.OverlayList;
import com.calvotro.ro.session.GameController;

public abstract class DrawManager
{
	/**
	 * Overlay capacity comes from CoreFlags.overlayCapacity, not from renderablesMax.
	 */
	private final OverlayList overlays = new OverlayList(CoreFlags.overlayCapacity);
	
	/**
	 * Sized by the constructor's renderablesMax and never replaced, so a cursor over it stays
	 * valid until destroyAll drops it.
	 */
	private CircularList renderables;
	/**
	 * Null means no background. initialize inits it and draw draws it before any list.
	 */
	private TiledBackground effect;
	/**
	 * Owned by whoever calls setSecondaryList. initialize never inits its items; this class only
	 * draws and destroys them.
	 */
	private CircularList secondaryList;

	/**
	 * While true, initialize does nothing. destroyAll and onPause set it back to false.
	 */
	public boolean initialized = false;
	
	/**
	 * Iterator for objects we need to draw
	 */
    private Cursor primaryIterator;
    private Cursor overlayIterator;
    /**
     * Built by the first draw that finds a secondary list, and dropped by setSecondaryList and
     * destroyAll.
     */
    private Cursor secondaryIterator;
    
    private Profiler frameTracer;
    
    public DrawManager(int renderablesMax, Context context)
    {
    	renderables = new CircularList(renderablesMax);
    }
    
    public synchronized void addRenderable(Drawable renderable)
    {
    	// Null items are logged and dropped, so the draw loops can read ready and visible on every
    	// item without a null check.
    	if(renderable != null)
    	{
    		// initialize skips its work once initialized is true, so an item added after that is
    		// not inited or measured by it.
    		renderables.add(renderable);
    	}
    	else
    	{
    		Logger.warn(getClass(), "Attempt to add null renderable to draw manager");
    	}
    }

    /**
     * Add an overlay to the list.  It will be automatically drawn when we draw the list.
     */
    public synchronized void addOverlay(int id, Overlay overlay)
    {
        // OverlayList.add(int, Overlay) appends to the drawn list and also indexes the overlay
        // under id; the one-argument add throws.
        overlays.add(id, overlay);
    }

    /**
     * Retrieve an overlay from the list.  This will find the overlay according to the ID assigned
     * to it when it was added.  This means the overlay must have been assigned a VALID id when it
     * was added via the AddOverlay call.  Retrieving an Overlay allows it to be manipulated like a
     * standard element (eg. made visible / invisible).
     */
    public Overlay getOverlay(int id)
    {
        // Not synchronized. Returns null for an id that was never added, or after destroyAll or
        // onPause has cleared the list.
        return overlays.get(id);
    }
    
    public CircularList getRenderables()
    {
    	return renderables;
    }
    
    public synchronized void initialize(Context context)
    {
    	if(!initialized)
    	{
    		// Cursors are made once and rewound with reset on each pass rather than rebuilt.
    		if(primaryIterator == null) primaryIterator = renderables.cursor();
    		if(overlayIterator == null) overlayIterator = overlays.cursor();
    		
	        try
	        {
	        	TickGate.enter();
	            if(effect != null)
	            {
	            	effect.init(context);
	        		effect.computeArea();
	            }
	            
	            // Each item is inited before its area is computed; Overlay.computeArea reads the
	            // sprite that init has just inited.
	            primaryIterator.reset();
	        	while(primaryIterator.hasNext())
	        	{
	        		Drawable r = (Drawable)primaryIterator.next();
	        		r.init(context);
	        		r.area = r.computeArea();
	        	}
	        	renderables.refresh();
	        	overlayIterator.reset();
	        	while(overlayIterator.hasNext())
	        	{
	        		Overlay o = (Overlay)overlayIterator.next();
	        		o.init(context);
	        		o.area = o.computeArea();
	        	}
	        	// Reached only when every step succeeded. An exception leaves it false, so the
	        	// next call repeats the whole pass, including items already inited.
	        	initialized = true;
	        }
	        finally
	        {
	            TickGate.leave();
	        }
    	}
    }
	
	/**
     * Destroy all renderables, overlays, secondary renderables and the effect,
     * and clear the lists.
     */
    public synchronized void destroyAll()
    {
    	// destroyAll may run before initialize or draw has ever built the cursors.
    	if(primaryIterator == null) primaryIterator = renderables.cursor();
		if(overlayIterator == null) overlayIterator = overlays.cursor();
    
        try
        {
        	TickGate.enter();
	        primaryIterator.reset();
	        while(primaryIterator.hasNext())
	        {
	        	((Drawable)primaryIterator.next()).destroy();
	        }
	        overlayIterator.reset();
	        while(overlayIterator.hasNext())
	        {
	            ((Overlay)overlayIterator.next()).destroy();
	        }

	        // Items are destroyed before the lists are cleared, because clearing removes the
	        // manager's only way to reach them.
	        renderables.clear();
	        overlays.clear();
	
	        // The lists are now empty, so the next initialize or draw builds fresh cursors.
	        primaryIterator = overlayIterator = null;
	        
	        if(secondaryIterator != null)
	        {
	        	secondaryIterator.reset();
	        	while(secondaryIterator.hasNext())
	        	{
	        		((Drawable)secondaryIterator.next()).destroy();
	        	}
	        	
	        	// The secondary list is cleared only if a cursor over it exists, that is, only if
	        	// a draw has seen it. A list that was set but never drawn is left untouched.
	        	secondaryList.clear();
	        	secondaryIterator = null;
	        }
	
	        if(effect != null)
	        {
	            effect.destroy();
	        }
        	
        }
        finally
        {
        	TickGate.leave();
        }

        // Runs only when no exception escaped the try block.
        initialized = false;
    }

    protected void onDrawStart(Object context, CircularList list){}
    
	protected void onDrawEnd(Object context, CircularList list){}
    
    public synchronized void draw(Object context)
    {
    	// Read once so every item in the frame gets the same now. It is read again at the end to
    	// measure the frame.
    	final long now = GameController.getGameTime();
    	if(primaryIterator == null) primaryIterator = renderables.cursor();
		if(overlayIterator == null) overlayIterator = overlays.cursor();
		
        try
        {
        	TickGate.enter();
        	if(frameTracer != null)
        	{
        		frameTracer.begin();
        	}
        	
            if(effect != null)
            {
                effect.draw(context, now);
            }

            primaryIterator.reset();
            // Runs after the effect has been drawn and before the first renderable.
            onDrawStart(context, renderables);
            while(primaryIterator.hasNext())
            {
            	Drawable r = (Drawable)primaryIterator.next();
            	// Both flags must hold. ready comes from init, and visible can change from frame
            	// to frame.
            	if(r.ready)
            	{
	            	if(r.visible)
	               	{
	            		r.draw(context, now);
	               	}
            	}
            }
            
            overlayIterator.reset();
            while(overlayIterator.hasNext())
            {
                Overlay o = (Overlay)overlayIterator.next();
                if(o.ready)
                {
	                if(o.visible)
	                {
	                    o.draw(context, now);
	                }
                }
            }
            
            // Drawn last, and only when a list has been set.
            if(secondaryList != null)
            {
            	if(secondaryIterator == null)
            	{
            		secondaryIterator = secondaryList.cursor();
            	}
            	else
            	{
            		secondaryIterator.reset();
            	}
            	
            	while(secondaryIterator.hasNext())
            	{
            		Drawable r = (Drawable)secondaryIterator.next();
            		if(r.ready)
            		{
            			if(r.visible)
            			{
            				r.draw(context, now);
            			}
            		}
            	}
            }
            
            if(frameTracer != null)
            {
            	frameTracer.end();
            }
        }
        finally
        {
            try
            {
                // The nested finally makes onDrawEnd run even when a draw throws. The tick signal
                // and leave then run even when onDrawEnd throws.
                onDrawEnd(context, renderables);
            }
            finally
            {
                // Reports the game time spent since the start of draw, narrowed to int.
                TickGate.signal((int) (GameController.getGameTime() - now));
                TickGate.leave();
            }

        }
    }
    
    public final void setSecondaryList(CircularList sl)
    {
    	// The old list's items are not destroyed.
    	this.secondaryList = sl;
    	// The cursor over the old list is dropped, so draw builds one over the new list.
    	this.secondaryIterator = null;
    }

    /**
     * Set TiledBackground effect, drawn before the renderables
     * and overlays.
     */
    public final void setEffect(TiledBackground flash)
    {
        // The previous effect is not destroyed. initialize inits an effect only on its first run,
        // so an effect set afterwards is drawn without init until destroyAll or onPause lets
        // initialize run again.
        this.effect = flash;
    }
    
    /**
     * Clear the renderable, overlay and secondary lists and
     * mark the manager as not initialized.
     */
    public synchronized void onPause(Activity am)
    {
    	// Unlike destroyAll, this clears the lists without calling destroy on their items and
    	// leaves the effect in place. The cursors are kept and get rewound over the now-empty
    	// lists.
    	renderables.clear();
    	overlays.clear();
    	
    	if(secondaryList != null)
    	{
    		secondaryList.clear();
    	}
    	
        initialized = false;
    }
}
