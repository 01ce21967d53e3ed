/*
 * Builds keys with a dynamic body from getDefaultBody and a size taken from "b.width" and
 * "b.height". The base-typed configure and onCreate cast to Key and forward to the typed
 * overloads.
 */
package com.calvotro.ro.elements.parser;

import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.ro.elements.Body;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.Vector2D;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.scene.Key;
import com.calvotro.ro.level.Level;

public class KeyParser extends ElementParser {

	@Override
	protected void configure(World world, Level level, Element element, ElementDefinition data) {
		configure(world, level, (Key) element, data);
	}
	
	@Override
	protected void onCreate(World world, Level level, Element element, ElementDefinition data) {
		onCreate(world, level, (Key) element, data);
	}

	/**
	 * No super call, since ElementParser.configure is abstract.
	 */
	protected void configure(World world, Level level, Key element, ElementDefinition data) {
		// The existing vector is reused on later resets so any holder of element.dimension keeps
		// seeing the current size.
		if (element.dimension == null) {
			element.dimension = new Vector2D(data.getFloatProperty("b.width"), data.getFloatProperty("b.height"));
		} else {
			element.dimension.set(data.getFloatProperty("b.width"), data.getFloatProperty("b.height"));
		}
	}

	@Override
	protected Key newElement(int type, int subtype) {
		return new Key();
	}
	
	protected void onCreate(World world, Level level, Key element, ElementDefinition data) {
		Body btmp = getDefaultBody(data);
		btmp.bodyType = Body.BODY_TYPE_DYNAMIC;
		element.attach(btmp);
	}
	
}
