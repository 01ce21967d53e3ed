package com.calvotro.odyssey.core.template.xml.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static helpers that read typed attribute values from DOM elements. A missing attribute returns a
 * default value instead of throwing.
 */
public final class XmlUtils {
	/**
	 * Obtains an XML attribute's textual value.
	 * 
	 * @param node
	 *            the XML node from which to read the attribute.
	 * @param name
	 *            the name of the attribute to read.
	 * @return The attribute's value as a string, or null if the attribute is
	 *         not present.
	 */
	public static final String getValue(
			final Element node, final String name) {
		// A DOM Element always has an attribute map, so only the lookup result can be null.
		Node namedItem  = node.getAttributes().getNamedItem(name);

		return ((namedItem != null) ? namedItem.getNodeValue() : null);
	}

	/**
	 * Obtains an XML attribute's integer value.
	 * 
	 * @param node
	 *            the XML node from which to read the attribute.
	 * @param name
	 *            the name of the attribute to read.
	 * @return The attribute's value, or 0 (zero) if the value is not present.
	 */
	public static final int getIntValue(
			final Element node, final String name) {
		int value = 0;

		String textValue = getValue(node, name);
		// A blank or whitespace-only value counts as missing and gives 0. Other text is parsed
		// untrimmed, so " 5" throws NumberFormatException.
		if (textValue != null && textValue.trim().length() > 0) {
			value = Integer.parseInt(textValue);
		}

		return value;
	}

	/**
	 * Obtains an XML attribute's float value.
	 * 
	 * @param node
	 *            the XML node from which to read the attribute.
	 * @param name
	 *            the name of the attribute to read.
	 * @return The attribute's value, or 0 (zero) if the value is not present.
	 */
	public static final float getFloatValue(
			final Element node, final String name) {
		float value = 0f;

		String textValue = getValue(node, name);
		if (textValue != null && textValue.trim().length() > 0) {
			// Float.parseFloat trims whitespace itself and also accepts forms such as "1e3" and
			// "NaN".
			value = Float.parseFloat(textValue);
		}

		return value;
	}

	/**
	 * Obtains an XML attribute's boolean value.
	 * 
	 * @param node
	 *            the XML node from which to read the attribute.
	 * @param name
	 *            the name of the attribute to read.
	 * @return The attribute's value, or false if the value is not present.
	 */
	public static final boolean getBooleanValue(
			final Element node, final String name) {
		boolean value = false;

		String textValue = getValue(node, name);
		if (textValue != null && textValue.trim().length() > 0) {
			// parseBoolean never throws. Only "true", in any letter case, gives true; "1" or "yes"
			// give false.
			value = Boolean.parseBoolean(textValue);
		}

		return value;
	}
}
