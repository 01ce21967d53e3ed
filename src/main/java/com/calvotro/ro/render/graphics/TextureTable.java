/*
 * An IndexedTable of textures that writes each slot index into the texture's key on every put, so
 * a texture's key always names its own slot.
 */
package com.calvotro.ro.render.graphics;

import com.calvotro.ro.util.IndexedTable;

public class TextureTable extends IndexedTable {
	
	@Override
	public void put(final int index, final Object texture) {
		// Casts and forwards, so this path also sets the key; a value that is not a Texture throws
		// ClassCastException.
		put(index, (Texture) texture);
	}
	
	public TextureTable(final int maxEntries) {
		super(maxEntries);
	}
	
	public void put(final int index, final Texture texture) {
		super.put(index, texture);
		// Written after storing, so a texture put at two indexes keeps the last one as its key.
		texture.key = index;
	}

}
