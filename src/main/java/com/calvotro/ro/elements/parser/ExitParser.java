/*
 * Configures exits as static squares that both record and report collisions; newElement ignores
 * type and subtype.
 */
package com.calvotro.ro.elements.parser;

import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.ro.elements.Body;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.SquareElement;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.scene.Exit;
import com.calvotro.ro.level.Level;

public class ExitParser extends SquareElementParser {

	@Override
	protected void configure(World world, Level level, Element element, ElementDefinition data) {
		configure(world, level, (Exit) element, data);
	}

	@Override
	protected void configure(World world, Level level, SquareElement element, ElementDefinition data) {
		configure(world, level, (Exit) element, data);
	}

	protected void configure(World world, Level level, Exit element, ElementDefinition data) {
		super.configure(world, level, element, data);
		// Set after the superclass configuration, and configure itself runs at the end of the
		// reset, so these values override "e.recordcoll" and "e.reportcoll" from the definition.
		element.body.bodyType = Body.BODY_TYPE_STATIC;
		element.recordCollisions = true;
		element.reportCollisions = true;
	}

	@Override
	protected Exit newElement(int type, int subtype) {
		return new Exit();
	}

}
