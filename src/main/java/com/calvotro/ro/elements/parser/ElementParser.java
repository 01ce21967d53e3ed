/*
 * Base for turning an element definition into a live element. create picks the type with
 * newElement, lets onCreate attach a body, fills the element with onReset and hands it to
 * onAfterCreate; onReset is public so an existing element can be refilled from the same
 * definition. Subclasses narrow the element type by overriding the abstract hooks with casting
 * forwards to typed overloads.
 */
package com.calvotro.ro.elements.parser;

import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.odyssey.core.template.ElementType;
import com.calvotro.odyssey.core.template.IElementKeys;
import com.calvotro.ro.elements.Body;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.Vector2D;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.level.Level;
import com.calvotro.ro.crash.CrashReporter;

public abstract class ElementParser implements IElementKeys {

	/**
	 * Most keys default to the element's current value, so values set by a constructor or earlier
	 * configuration survive when the key is absent; power, strength, perspective, damage and scale
	 * go back to fixed defaults on each reset.
	 */
	public Element onReset(World world, Level level, ElementDefinition data, Element element) {
		int type = data.getIntProperty("e.type", -1);
		int subtype = data.getIntProperty("e.subtype", -1);

		element.defId = data.getIntProperty("id", -1);
		element.name = data.getProperty("e.name");

		element.maxCollisions = data.getIntProperty("e.maxcoll", element.maxCollisions);
		element.recordCollisions = data.getBooleanProperty("e.recordcoll", element.recordCollisions);
		element.reportCollisions = data.getBooleanProperty("e.reportcoll", element.reportCollisions);
		element.reverseEnemy = data.getBooleanProperty("e.reverse.enemy", element.reverseEnemy);

		element.requiredToCompleteLevel = data.getBooleanProperty("e.required", element.requiredToCompleteLevel);

		// Without "e.type" the type is -1 and the depth falls back to 0 instead of indexing
		// ELEMENT_DEPTH; e.g. type 2 with no "e.depth" and "e.depthadjust" 5 gives
		// ELEMENT_DEPTH[2] + 5.
		element.renderDepth = data.getIntProperty("e.depth", type >= 0 ? ElementType.ELEMENT_DEPTH[type] : 0);
		element.renderDepth += data.getIntProperty("e.depthadjust", 0);
		element.simulated = data.getBooleanProperty("e.simulated", element.simulated);
		element.power = data.getFloatProperty("c.power", 1);
		element.strength = data.getFloatProperty("e.strength", 100);

		element.fixedRotation = data.getBooleanProperty("e.fixed.rotation", element.fixedRotation);

		String[] groups = data.getProperties("e.collisiongroups");
		// A null or empty list leaves any earlier collisionGroups untouched; e.g. entries "1",
		// "x", "3" give [1, -1, 3] with one error reported.
		if (groups != null && groups.length > 0) {
			element.collisionGroups = new int[groups.length];
			for(int i = 0; i < groups.length; i++) {
				// unparsable entries stay at -1
				element.collisionGroups[i] = -1;
				try {
					element.collisionGroups[i] = Integer.parseInt(groups[i]);
				} catch (NumberFormatException e) {
					CrashReporter.reportError(this, e);
				}
			}
		}
		element.sensor = data.getBooleanProperty("e.sensor", element.sensor);
		element.canPickup = data.getBooleanProperty("e.canpickup", element.canPickup);
		element.pickupPriority = data.getIntProperty("e.pickup.priority", element.pickupPriority);
		element.canTeleport = data.getBooleanProperty("e.canteleport", element.canTeleport);		
		element.destructible = data.getBooleanProperty("e.destructable", element.destructible);
		element.destructiblePlayerSound = data.getBooleanProperty("e.destructable.player.sound", element.destructiblePlayerSound);
		// Overwritten on every reset, unlike the flags around it that keep their current value.
		element.receivesDamageFromNames = data.getProperties("e.collisiondamage.names");
		element.receivesDamage = data.getBooleanProperty("e.collisiondamage", element.receivesDamage);
		element.visible = data.getBooleanProperty("e.visible", element.visible);
		element.subType = subtype;
		element.inheritTextureBounds = data.getBooleanProperty("e.inherittexture", element.inheritTextureBounds);

		element.perspective = data.getFloatProperty("e.perspective", 1.0f);
		element.damagePerSecond = data.getFloatProperty("e.damage", 0.0f);
		element.scaleX = data.getFloatProperty("e.scale.x", 1.0f);
		element.scaleY = data.getFloatProperty("e.scale.y", 1.0f);

		// Set on every reset, so a subclass that wants the element absent must clear it
		// afterwards, as BonusParser does for collected bonuses.
		element.exists = true;

		// Dereferences element.body, so a body must be attached before this runs; create calls
		// onCreate first for that.
		configureBodyDefaults(data, element.body);
		// Shares the body's vector, so changes to the body's position show in element.position.
		element.position = element.body.position;

		// Runs last so a subclass configure can override any value set above.
		configure(world, level, element, data);
		return element;
	}

	public Element create(World world, Level level, ElementDefinition data) {
		int type = data.getIntProperty("e.type", -1);
		int subtype = data.getIntProperty("e.subtype", -1);
		Element element = newElement(type, subtype);
		onCreate(world, level, element, data);
		// onReset needs the body from onCreate, and onAfterCreate sees the fully configured
		// element.
		return onAfterCreate(world, level, onReset(world, level, data, element), data, type, subtype);
	}

	protected Element onAfterCreate(World world, Level level, Element element, ElementDefinition data, int type, int subtype) {
		return element;
	}
	
	protected abstract void onCreate(World world, Level level, Element element, ElementDefinition data);

	protected abstract void configure(World world, Level level, Element element, ElementDefinition data);

	protected abstract Element newElement(int type, int subtype);

	protected Body getDefaultBody(ElementDefinition data) {
		return new Body();
	}
	
	protected void configureBodyDefaults(ElementDefinition data, Body body) {
		// Existing vectors are updated in place rather than replaced, so holders of them, like
		// element.position after an earlier reset, keep seeing current values.
		if (body.position == null) {
			body.position = new Vector2D(data.getFloatProperty("e.pos.x"), data.getFloatProperty("e.pos.y"));
		} else {
			body.position.set(data.getFloatProperty("e.pos.x"), data.getFloatProperty("e.pos.y"));			
		}
		if (body.linearVelocity == null) {
			body.linearVelocity = new Vector2D(data.getFloatProperty("e.vel.x"), data.getFloatProperty("e.vel.y"));
		} else {
			body.linearVelocity.set(data.getFloatProperty("e.vel.x"), data.getFloatProperty("e.vel.y"));
		}
		body.density = data.getFloatProperty("e.density");
		body.friction = data.getFloatProperty("e.frict");
		body.restitution = data.getFloatProperty("e.bounce");
		body.angle = data.getFloatProperty("e.angle");
	}
	
}
