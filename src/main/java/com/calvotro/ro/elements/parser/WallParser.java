/*
 * Creates wall elements, WoodWall for the wood subtypes and Wall otherwise. Configuration is
 * inherited unchanged from SquareElementParser. onCreate is replaced, not extended: it never calls
 * super, so the wall gets a static default body instead of the dynamic one, and texture-bound
 * inheritance is switched off before the body is attached.
 */
package com.calvotro.ro.elements.parser;

import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.odyssey.core.template.ElementType;
import com.calvotro.ro.elements.Body;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.SquareElement;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.scene.Wall;
import com.calvotro.ro.elements.scene.WoodWall;
import com.calvotro.ro.level.Level;

public class WallParser extends SquareElementParser {

	/**
	 * Both generic entry points cast to Wall, so any other element type fails with
	 * ClassCastException.
	 */
	@Override
	protected void onCreate(World world, Level level, Element element, ElementDefinition definition) {
		onCreate(world, level, (Wall)element, definition);
	}
	
	@Override
	protected void onCreate(World world, Level level, SquareElement element, ElementDefinition definition) {
		onCreate(world, level, (Wall)element, definition);
	}
	
	protected void onCreate(World world, Level level, Wall wall, ElementDefinition definition) {
		wall.inheritTextureBounds = false;
		Body body = getDefaultBody(definition);
		body.bodyType = Body.BODY_TYPE_STATIC;
		wall.attach(body);
	}
	
	@Override
	protected Wall newElement(int type, int subType) {
		Wall result;
		
		// Differentiate between the basic walls and the "wood" walls
		switch(subType) {
		// Nine subtypes, seven numbered wood pieces plus both wood doors, map to WoodWall; every
		// other subtype falls through to Wall.
		case ElementType.SubType.WOOD_0:
		case ElementType.SubType.WOOD_1:
		case ElementType.SubType.WOOD_2:
		case ElementType.SubType.WOOD_3:
		case ElementType.SubType.WOOD_4:
		case ElementType.SubType.WOOD_5:
		case ElementType.SubType.WOOD_6:
		case ElementType.SubType.WOOD_DOOR:
		case ElementType.SubType.WOOD_DOOR_LEFT:
			result = new WoodWall();
			break;
		default:
			result = new Wall();
			break;
		}
		
		return result;
	}
}
