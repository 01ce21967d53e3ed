/*
 * Parsed sprites keyed by name in a TreeMap, so iteration runs in name order and a repeated name
 * keeps the last put.
 */
package com.calvotro.odyssey.core.template.xml;

import java.util.Map;
import java.util.TreeMap;

public final class SpriteDefinitions {

	//The complete set of definitions
	public Map<String, SpriteDefinition> definitions;

	public SpriteDefinitions() {
		definitions = new TreeMap<String, SpriteDefinition>();
	}
	
	/**
	 * Releases references
	 */
	public void dispose() {
		definitions = null;
	}
}
