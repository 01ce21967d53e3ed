/*
 * Builds character elements and, after creation, the separate head and torso bodies they carry.
 * create leads to onReset, which ends in configure reading the character fields, and then to
 * onAfterCreate, which builds a torso Box and a head Barrel for the subtypes getTorsoType and
 * getHeadType return, links them to the character and adds them to the world. Subclasses supply
 * only those two mappings and the element type.
 */
package com.calvotro.ro.elements.parser;

import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.ro.elements.Body;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.SquareElement;
import com.calvotro.ro.elements.Vector2D;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.character.CharacterElement;
import com.calvotro.ro.elements.scene.Barrel;
import com.calvotro.ro.elements.scene.Box;
import com.calvotro.ro.level.Level;

public abstract class CharacterParser extends SquareElementParser {

	@Override
	protected void configure(World world, Level level, Element element, ElementDefinition data) {
		configure(world, level, (CharacterElement) element, data);
	}
	
	@Override
	protected void configure(World world, Level level, SquareElement element, ElementDefinition data) {
		configure(world, level, (CharacterElement) element, data);
	}
	
	@Override
	protected Element onAfterCreate(World world, Level level, Element element, ElementDefinition data, int type, int subtype) {
		return onAfterCreate(world, level, (CharacterElement) element, data, type, subtype);
	}
	
	@Override
	public Element onReset(World world, Level level, ElementDefinition data, Element element) {
		return onReset(world, level, data, (CharacterElement) element);
	}
	
	
	/**
	 * Returning -1 skips building that part; any other value becomes the part's subType.
	 */
	protected abstract int getHeadType(int type, int subtype);
	protected abstract int getTorsoType(int type, int subtype);
	
	
	public CharacterElement onReset(World world, Level level, ElementDefinition data, CharacterElement element) {
		CharacterElement result = (CharacterElement) super.onReset(world, level, data, element);
		// Set after the base reset has read "e.fixed.rotation", so a character stays fixed in
		// rotation whatever the definition says.
		result.fixedRotation = true;
		return result;
	}
	
	protected void configure(World world, Level level, CharacterElement element, ElementDefinition data) {
		super.configure(world, level, element, data);
		// A missing "c.direction" gives -1. Both disable flags default to true, so a definition
		// without them leaves head and torso unable to be picked up.
		element.direction = data.getIntProperty("c.direction", -1);
		element.speed = data.getFloatProperty("c.speed");

		element.disableHead = data.getBooleanProperty("c.disable.head", true);
		element.disableTorso = data.getBooleanProperty("c.disable.torso", true);
	}
	
	protected CharacterElement onAfterCreate(World world, Level level, CharacterElement element, ElementDefinition data, int type, int subtype) {
		// disableTorso and disableHead were read by configure during the reset that create runs
		// before this method, so the pickup flags below see the definition's values.
		CharacterElement result = (CharacterElement) super.onAfterCreate(world, level, element, data, type, subtype);
		
		int stype = getTorsoType(type, subtype);
		if (stype != -1) {
			Box torso = new Box();
			torso.inheritTextureBounds = true;
			torso.subType = stype;
			torso.simulated = true;
			// Parts start absent and are not passed through create or onReset, so every body and
			// element value they need is set by hand here.
			torso.exists = false;
			torso.canTeleport = true;
			torso.canPickup = !result.disableTorso;
			torso.destructible = data.getBooleanProperty("c.torso.destructible", false);
			torso.requiredToCompleteLevel = data.getBooleanProperty("c.torso.required", false);

			torso.receivesDamageFromNames = data.getProperties("c.torso.collisiondamage.names");

			Body btmp = new Body();
			btmp.bodyType = Body.BODY_TYPE_DYNAMIC;
			torso.attach(btmp);
	
			// position is made the same object as body.position, as ElementParser.onReset does for
			// regular elements.
			torso.renderDepth = result.renderDepth;
			torso.body.position = new Vector2D();
			torso.position = torso.body.position;
			torso.body.density = 40.0f;
			torso.body.friction = 1.0f;
			torso.body.restitution = 0.5f;
			// A quarter of pi radians, that is 45 degrees.
			torso.body.angle = 0.7853982f;
	
			result.setTorso(torso);
			world.addElement(torso);
		}
		
		stype = getHeadType(type, subtype);
		if (stype != -1) {
			Barrel head = new Barrel();
			head.inheritTextureBounds = true;
			head.subType = stype;
			head.simulated = true;
			head.exists = false;
			
			head.canPickup = !result.disableHead;
			head.canTeleport = true;
			head.destructible = data.getBooleanProperty("c.head.destructible", false);
			head.requiredToCompleteLevel = data.getBooleanProperty("c.head.required", false);		
			head.receivesDamageFromNames = data.getProperties("c.head.collisiondamage.names");
			
			Body btmp = new Body();
			btmp.bodyType = Body.BODY_TYPE_DYNAMIC;
			head.attach(btmp);
	
			head.renderDepth = result.renderDepth;
			head.body.position = new Vector2D();
			head.position = head.body.position;
			head.body.density = 20.0f;
			head.body.friction = 1.0f;
			head.body.restitution = 0.5f;
			head.body.linearVelocity = new Vector2D(3, 0);
					
			result.setHead(head);
			world.addElement(head);
		}
		return result;
	}
	
}
