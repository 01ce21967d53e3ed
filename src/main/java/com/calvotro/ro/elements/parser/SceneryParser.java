/*
 * Creates SceneryElement instances as non-simulated decoration. After the inherited square
 * configuration sets size and friction awareness, simulation and both collision recording and
 * reporting are switched off.
 */
package com.calvotro.ro.elements.parser;

import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.SquareElement;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.scene.SceneryElement;
import com.calvotro.ro.level.Level;

public class SceneryParser extends SquareElementParser {

	@Override
	protected void configure(World world, Level level, Element element, ElementDefinition definition) {
		configure(world, level, (SceneryElement)element, definition);
	}
	
	@Override
	protected void configure(World world, Level level, SquareElement element, ElementDefinition definition) {
		configure(world, level, (SceneryElement)element, definition);
	}
	
	protected void configure(World world, Level level, SceneryElement element, ElementDefinition definition) {
		super.configure(world, level, element, definition);
		// None of these three flags is read from the definition, so every scenery element ends up
		// unsimulated and silent to collisions.
		element.simulated = false;
		element.recordCollisions = false;
		element.reportCollisions = false;
	}
	
	@Override
	protected SceneryElement newElement(int type, int subType) {
		return new SceneryElement();
	}
}
