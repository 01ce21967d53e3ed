package com.calvotro.ro.render.overlay;

import com.calvotro.ro.util.Cacheable;

/**
 * An entry in the keyed list of overlays
 * 
 *
 */
public class OverlayEntry extends Cacheable
{
	// Overlay stored under this entry's id
	public Overlay overlay;
	
	/**
	 * The id is kept in the key inherited from Cacheable. KeyedCache looks entries up by it.
	 */
	public OverlayEntry(int id, Overlay overlay)
	{
		this.key = id;
		this.overlay = overlay;
	}
}
