/*
 * Creates Portal elements and layers portal settings over the square-element configuration. After
 * the inherited configure sets size and friction awareness, activation, teleport target, velocity
 * and angle resets, the collision limit and the teleport sound are set. The body type is then
 * forced static, so configure needs the body to be attached already when it runs.
 */
package com.calvotro.ro.elements.parser;

import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.odyssey.core.template.ElementType;
import com.calvotro.ro.elements.Body;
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
	
	protected void configure(World world, Level level, Portal portal, ElementDefinition definition) {
		super.configure(world, level, portal, definition);
		
		// The portal starts active, and each teleport coordinate defaults to 0, unless the
		// definition says otherwise.
		portal.active = definition.getBooleanProperty("prt.active", true);
		portal.teleportX = definition.getFloatProperty("prt.teleport.x", 0f);
		portal.teleportY = definition.getFloatProperty("prt.teleport.y", 0f);
		portal.zeroVelocity = definition.getBooleanProperty("prt.zero.velocity", false);
		portal.zeroAngle = definition.getBooleanProperty("prt.zero.angle", false);
		portal.recordCollisions = true;
		// At most one recorded collision unless e.maxcoll gives another limit.
		portal.maxCollisions = definition.getIntProperty("e.maxcoll", 1);
		
		// Exit portals play the PORTAL track; every other subtype plays POP.
		if (portal.subType == ElementType.SubType.EXIT_PORTAL) {
			portal.teleportSoundId = AudioTrack.PORTAL;
		} else {
			portal.teleportSoundId = AudioTrack.POP;
		}
		
		// Override the body type
		portal.body.bodyType = Body.BODY_TYPE_STATIC;
	}
	
	@Override
	protected Portal newElement(int type, int subType) {
		return new Portal();
	}
}
