package com.calvotro.odyssey.core.template;

/**
 * Extension of the Definition class to include the type and subtype
 * as ints
 *
 */
public class ElementDefinition extends Definition implements IElementKeys{

	private static final long serialVersionUID = -7795717939480886857L;

	/**
	 * -1 until a caller assigns an id.
	 */
	public int elementId = -1;

	/**
	 * Both getters return -1, the same as ElementType.UNKNOWN, when the property is absent.
	 */
	public final int getElementType() {
		return getIntProperty("e.type", -1);
	}

	public final int getElementSubType() {
		return getIntProperty("e.subtype", -1);
	}

}
