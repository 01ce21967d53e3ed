package com.calvotro.odyssey.core.template.xml;

/**
 * This is the unique representation of an element definition XML node. This
 * cannot be used to construct the actual elements; it is used to identify the
 * "base layer" definitions that will further define attributes into more
 * actual element definitions. Notice that the actual elements represent the
 * assets and sprites in their final form; the operations using these values
 * are no longer going to be required once the game loads to its final state.
 */
public final class ElementXMLDefinition {

	//Standard XML parameters
	public String name;
	/**
	 * After parsing this is never null, only possibly empty, and holds every nested type node.
	 */
	public ElementTypeDefinition[] types;
	/**
	 * Null when the element node has no child nodes; otherwise holds only direct sprite children
	 * that resolved.
	 */
	public SpriteDefinition[] sprites;
	
	//Run-time properties
	public boolean hasTypes = false;
	
}
