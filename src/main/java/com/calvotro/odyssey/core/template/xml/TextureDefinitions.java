/*
 * Holds parsed textures by name in two TreeMaps, one for game textures and one for UI, plus a
 * group index that stays null until createGroups builds it from the game map only.
 */
package com.calvotro.odyssey.core.template.xml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class TextureDefinitions {
	
	//The complete set of definitions as well as the grouped sets
	public Map<String, TextureDefinition> definitions;
	public Map<String, TextureDefinition> uiDefinitions;
	public Map<String, List<TextureDefinition>> groups;
	
	public TextureDefinitions() {
		definitions = new TreeMap<String, TextureDefinition>();
		uiDefinitions = new TreeMap<String, TextureDefinition>();
		groups = null;
	}
	
	/**
	 * Each call starts a fresh map; textures with a null group are skipped, and each list follows
	 * the name order of definitions.
	 */
	public final void createGroups() {
		//Clear it out
		groups = new TreeMap<String, List<TextureDefinition>>();
		
		//Process the definitions
		for (TextureDefinition def:definitions.values()) {
			if (def.group != null) {
				List<TextureDefinition> g = groups.get(def.group);
				if (g == null) {
					g = new ArrayList<TextureDefinition>();					
				}
				g.add(def);
				groups.put(def.group,  g);
			}
		}
	}

	/**
	 * Releases references
	 */
	public void dispose() {
		definitions = null;
		uiDefinitions = null;
	}
	
}
