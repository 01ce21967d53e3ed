/*
 * Builds moving platforms on top of the box configuration: configure makes the body kinematic, and
 * onReset reads the route, speeds, delays, damage rules, camera timing and switch binding, then
 * calls calculateContactNormal. Subtype SPRING yields a SpringPlatform, any other a Platform. The
 * override of the Box overload is needed because BoxParser's base-typed forwards call configure
 * with a Box, which would otherwise skip the Platform code.
 */
package com.calvotro.ro.elements.parser;

import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.odyssey.core.template.ElementType;
import com.calvotro.ro.elements.Body;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.SquareElement;
import com.calvotro.ro.elements.Vector2D;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.scene.Box;
import com.calvotro.ro.elements.scene.Platform;
import com.calvotro.ro.elements.scene.SpringPlatform;
import com.calvotro.ro.level.Level;

public class PlatformParser extends BoxParser {

	@Override
	protected void configure(World world, Level level, Element element, ElementDefinition data) {
		configure(world, level, (Platform) element, data);
	}

	@Override
	protected void configure(World world, Level level, SquareElement element, ElementDefinition data) {
		configure(world, level, (Platform) element, data);
	}
	
	@Override
	public Element onReset(World world, Level level, ElementDefinition data, Element element) {
		return onReset(world, level, data, (Platform) element);
	}

	@Override
	protected void configure(World world, Level level, Box element, ElementDefinition data) {
		// Virtual dispatch from BoxParser's forwards lands here and is sent on to the Platform
		// overload.
		configure(world, level, (Platform) element, data);
	}

	public Platform onReset(World world, Level level, ElementDefinition data, Platform element) {
		// The base reset ends in configure, so the body is already kinematic and the box settings
		// applied when the platform fields below are read.
		Platform result = (Platform) super.onReset(world, level, data, element);
		if (result.startPosition == null) {
			// Start defaults to the definition's position per axis; e.g. "e.pos.x" 4 with no
			// "p.start.x" gives a start x of 4, while a given "p.start.y" wins for y.
			result.startPosition = new Vector2D(data.getFloatProperty("p.start.x", data.getFloatProperty("e.pos.x")), data.getFloatProperty("p.start.y", data.getFloatProperty("e.pos.y")));
		} else {
			result.startPosition.set(data.getFloatProperty("p.start.x", data.getFloatProperty("e.pos.x")), data.getFloatProperty("p.start.y", data.getFloatProperty("e.pos.y")));
		}
		if (result.endPosition == null) {
			result.endPosition = new Vector2D(data.getFloatProperty("p.end.x"), data.getFloatProperty("p.end.y"));
		} else {
			result.endPosition.set(data.getFloatProperty("p.end.x"), data.getFloatProperty("p.end.y"));
		}

		result.oscillate = data.getBooleanProperty("p.oscillate");
		result.oscillations = data.getIntProperty("p.oscillations");
		result.idle = data.getBooleanProperty("p.idle");
		
		// Camera moving, pending and the one-sided and damage flags below default to true when
		// absent.
		result.moveCamera = data.getBooleanProperty("p.camera.move", true);
		result.allowPending = data.getBooleanProperty("p.allow.pending", true); 
		result.speedForward = data.getFloatProperty("p.speed.forward");
		result.speedBack = data.getFloatProperty("p.speed.back");
		result.reportArrival = data.getBooleanProperty("p.report.arrival");
		result.reportDeparture = data.getBooleanProperty("p.report.depart");
		result.startDelay = data.getIntProperty("p.delay.start", 0);
		result.returnDelay = data.getIntProperty("p.delay.return", 0);
		result.forwardDelay = data.getIntProperty("p.delay.forward", 0);

		result.contactSurface = data.getIntProperty("p.contact.surface", 0);
		
		result.oneSided = data.getBooleanProperty("p.onesided", true);
		result.oneSidedDamage = data.getBooleanProperty("p.onesided.damage", true);
		result.forwardOnlyDamage = data.getBooleanProperty("p.forward.damage", true);
		
		result.cameraMoveTime = data.getIntProperty("c.speed", 1500);
		result.cameraWaitTime = data.getIntProperty("c.wait", 3000);
		
		result.boundToSwitchName = data.getProperty("p.bound.switch");
		result.boundSwitchForward = data.getBooleanProperty("p.bound.switch.forward", false);
		result.boundSwitchBackward = data.getBooleanProperty("p.bound.switch.backward", false);
		// Called after every field above is set, so it runs on this reset's values.
		result.calculateContactNormal();
		return result;
	}

	protected void configure(World world, Level level, Platform element, ElementDefinition data) {
		// The super call resolves to BoxParser's Box overload, so the box configuration and
		// "p.sync.player" are applied before the body type is fixed.
		super.configure(world, level, element, data);
		element.body.bodyType = Body.BODY_TYPE_KINEMATIC;
	}
	
	@Override
	protected Platform newElement(int type, int subtype) {
		return (subtype == ElementType.SubType.SPRING) ? new SpringPlatform() : new Platform();
	}
	
}
