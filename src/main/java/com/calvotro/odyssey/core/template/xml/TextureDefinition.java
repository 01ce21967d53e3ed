package com.calvotro.odyssey.core.template.xml;

import com.calvotro.odyssey.core.ids.IdCounter;

public final class TextureDefinition {
	
	//Static getter for the ID
	public static final int getNextTextureId() {
		// Called once per parsed texture and ui-texture, so both kinds draw ids from the same
		// counter.
		return IdCounter.nextId();
	}
	
	//Standard XML attributes
	public String name;
	public String resource;
	public int offsetLeft;
	public int offsetRight;
	public int offsetTop;
	public int offsetBottom;
	public boolean wrapHorizontal;
	public boolean wrapVertical;
	public String group;
	
	//Run-time properties
	public int id;
}
