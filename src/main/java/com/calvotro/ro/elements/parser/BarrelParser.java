/*
 * Builds barrel-family elements from a definition: newElement picks Stone, Boulder or plain Barrel
 * by subtype, onCreate attaches a dynamic body, and configure copies the radius. The base-typed
 * overrides cast to Barrel and forward to the typed overloads, so through create the cast matches
 * the object newElement returned.
 */
package com.calvotro.ro.elements.parser;

import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.odyssey.core.template.ElementType;
import com.calvotro.ro.elements.Body;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.scene.Barrel;
import com.calvotro.ro.elements.scene.Boulder;
import com.calvotro.ro.elements.scene.Stone;
import com.calvotro.ro.level.Level;

public class BarrelParser extends ElementParser {

	@Override
	protected void configure(World world, Level level, Element element, ElementDefinition data) {
		configure(world, level, (Barrel) element, data);
	}

	@Override
	protected void onCreate(World world, Level level, Element element, ElementDefinition data) {
		onCreate(world, level, (Barrel) element, data);
	}
	
	protected void configure(World world, Level level, Barrel element, ElementDefinition data) {
		element.radius = data.getFloatProperty("e.radius");
	}
	
	/**
	 * Runs before onReset in create, and onReset reads and fills element.body, so the body must be
	 * attached here first.
	 */
	protected void onCreate(World world, Level level, Barrel element, ElementDefinition data) {
		Body btmp = getDefaultBody(data);
		btmp.bodyType = Body.BODY_TYPE_DYNAMIC;
		element.attach(btmp);
	}
	
	@Override
	protected Barrel newElement(int type, int subtype) {
		// Subtypes not listed, including -1 for a missing "e.subtype", fall through to a plain
		// Barrel.
		switch(subtype) {
		case ElementType.SubType.ROCK_0:
		case ElementType.SubType.ROCK_1:
			return new Stone();
		case ElementType.SubType.BOULDER:
		case ElementType.SubType.BOULDER_LG:
			return new Boulder();
		default:
			return new Barrel();
		}
	}
}
