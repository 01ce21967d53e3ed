/*
 * Holds parsed backgrounds in insertion order; because equality is by name only, adding a
 * same-named definition keeps the earlier one.
 */
package com.calvotro.odyssey.core.template.xml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class BackgroundDefinitions {

	//The complete set of definitions
	public Set<BackgroundDefinition> definitions;
	
	public BackgroundDefinitions() {
		definitions = new LinkedHashSet<BackgroundDefinition>();
	}
	
	/**
	 * Releases references
	 */
	public void dispose() {
		definitions = null;
	}

}
