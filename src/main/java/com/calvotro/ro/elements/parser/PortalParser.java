package com.calvotro.ro.elements.parser;

import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.SquareElement;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.scene.Portal;
import com.calvotro.ro.level.Level;

public class PortalParser extends SquareElementParser {

	@Override
	protected void configure(World world, Level level, Element element, ElementDefinition definition) {
		configure(world, level, (Portal)element, definition);
	}
	
	@Override
	protected void configure(World world, Level level, SquareElement element, ElementDefinition definition) {
		configure(world, level, (Portal)element, definition);
	}
	
	/**
	 * portal.body must already be attached when this runs, or the body type override below throws.
	 */
	protected void configure(World world, Level level, Portal portal, ElementDefinition definition) {
		super.configure(world, level, portal, definition);
		
		portal.active = definition.getBooleanProperty("prt.active", true);
		// With no teleport properties the target is (0, 0).
		portal.teleportX = definition.getFloatProperty("prt.teleport.x", 0f);
		portal.teleportY = definition.getFloatProperty("prt.teleport.y", 0f);
		portal.zeroVelocity = definition.getBooleanProperty("prt.zero.velocity", false);
		portal.zeroAngle = definition.getBooleanProperty("prt.zero.angle", false);
		portal.recordCollisions = true;
		// At most one collision is kept when "e.maxcoll" is absent.
		portal.maxCollisions = definition.getIntProperty("e.maxcoll", 1);
		
		// Only subtype 142 gets the first sound id; every other portal subtype gets the second.
		if (portal.subType == 142) {
			portal.teleportSoundId = 73;
		} else {
			portal.teleportSoundId = 74;
		}
		
		// Override the body type
		portal.body.bodyType = 0;
	}
	
	@Override
	protected Portal newElement(int depth, int subType) {
		return new Portal();
	}
}
