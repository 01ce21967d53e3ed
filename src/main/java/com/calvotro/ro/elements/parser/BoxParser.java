/*
 * Configures Box elements by running the superclass configuration and then reading whether the box
 * syncs with the player. PlatformParser extends this class and overrides the Box overload, so the
 * base-typed forwards here reach the platform code for platforms.
 */
package com.calvotro.ro.elements.parser;

import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.SquareElement;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.scene.Box;
import com.calvotro.ro.level.Level;

public class BoxParser extends SquareElementParser {

	@Override
	protected void configure(World world, Level level, Element element, ElementDefinition data) {
		configure(world, level, (Box) element, data);
	}

	@Override
	protected void configure(World world, Level level, SquareElement element, ElementDefinition data) {
		configure(world, level, (Box) element, data);
	}

	protected void configure(World world, Level level, Box element, ElementDefinition data) {
		super.configure(world, level, element, data);
		element.syncPlayer = data.getBooleanProperty("p.sync.player");
	}
}
