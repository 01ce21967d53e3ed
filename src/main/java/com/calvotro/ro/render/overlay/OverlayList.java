package com.calvotro.ro.render.overlay;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.ro.util.CircularList;
import com.calvotro.ro.util.KeyedCache;

/**
 * Overlay list supports indexed retrieval by a defined
 * ID
 * 
 */
public class OverlayList extends CircularList
{
	// List used to track indexed entries
	private final KeyedCache keyed = new KeyedCache(OverlayEntry.class, CoreFlags.overlayCapacity);

	public OverlayList(int size)
	{
		super(size);
	}
	
	public OverlayList(int size, boolean enableDestroy)
	{
		super(size, enableDestroy);
	}
	
	/**
	 * Always throws, so an overlay can only enter through add(int, Overlay) and so stays
	 * retrievable by id.
	 */
	@Override
	public void add(Object r)
	{
		// Prevent accidental null ID insertions
		addWithoutId((Overlay)r);
	}
	
	public void addWithoutId(Overlay r)
	{
		throw new UnsupportedOperationException("ID not specified.  Can only add overlays with a nominated id with add(int id, Overlay<G, ?> item)");
	}
	
	/**
	 * super.add goes straight to CircularList and bypasses the throwing override.
	 */
	public void add(int id, Overlay r)
	{
		// Also add to the list so that everything is drawn
		super.add(r);
		// Add to our ID keyed list
		keyed.put(new OverlayEntry(id, r));
	}
	
	public Overlay get(int id)
	{
		OverlayEntry e = (OverlayEntry)keyed.get(id);
		return e != null ? e.overlay : null;
	}
	
	/**
	 * Clears both lists, so the id index holds no overlay that the draw list has dropped.
	 */
	@Override
	public void clear()
	{
		super.clear();
		keyed.clear();
	}
	
}
