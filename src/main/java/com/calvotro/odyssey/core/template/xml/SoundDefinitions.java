package com.calvotro.odyssey.core.template.xml;

import java.util.Map;
import java.util.TreeMap;

public final class SoundDefinitions {

	//The complete set of definitions
	public Map<String, SoundDefinition> definitions;

	public SoundDefinitions() {
		// Sorted by name; a later sound with the same name replaces the earlier one.
		definitions = new TreeMap<String, SoundDefinition>();
	}
}
