/*
 * Produces ForcePower elements whose configuration adds nothing beyond the square-element step.
 * Both generic configure overrides cast to ForcePower before forwarding, so another element type
 * fails with ClassCastException.
 */
package com.calvotro.ro.elements.parser;

import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.SquareElement;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.power.ForcePower;
import com.calvotro.ro.level.Level;

public class PowerParser extends SquareElementParser {

	@Override
	protected void configure(World world, Level level, Element element, ElementDefinition definition) {
		configure(world, level, (ForcePower)element, definition);
	}
	
	@Override
	protected void configure(World world, Level level, SquareElement element, ElementDefinition definition) {
		configure(world, level, (ForcePower)element, definition);
	}
	
	protected void configure(World world, Level level, ForcePower power, ElementDefinition definition) {
		super.configure(world, level, power, definition);
	}
	
	@Override
	protected ForcePower newElement(int type, int subType) {
		// Subtype is ignored; every definition handled here yields a ForcePower.
		return new ForcePower();
	}
}
