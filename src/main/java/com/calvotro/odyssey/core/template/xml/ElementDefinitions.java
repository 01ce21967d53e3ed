package com.calvotro.odyssey.core.template.xml;

import java.util.Map;
import java.util.TreeMap;

public final class ElementDefinitions {

	//The complete set of element XML definitions
	public Map<String, ElementXMLDefinition> definitions;

	public ElementDefinitions() {
		// TreeMap keeps elements sorted by name, replaces duplicates and rejects a null name.
		definitions = new TreeMap<String, ElementXMLDefinition>();
	}
	
	/**
	 * Releases references
	 */
	public void dispose() {
		definitions = null;
	}
}
