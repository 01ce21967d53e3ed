package com.calvotro.ro.elements.parser;

import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.ro.elements.Body;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.SquareElement;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.scene.Wall;
import com.calvotro.ro.elements.scene.WoodWall;
import com.calvotro.ro.level.Level;

public class WallParser extends SquareElementParser {

	@Override
	protected void onCreate(World world, Level level, Element element, ElementDefinition definition) {
		onCreate(world, level, (Wall)element, definition);
	}
	
	@Override
	protected void onCreate(World world, Level level, SquareElement element, ElementDefinition definition) {
		onCreate(world, level, (Wall)element, definition);
	}
	
	/**
	 * Replaces SquareElementParser.onCreate without calling it, so walls never get the default
	 * square body type.
	 */
	protected void onCreate(World world, Level level, Wall wall, ElementDefinition definition) {
		wall.inheritTextureBounds = false;
		Body body = getDefaultBody(definition);
		body.bodyType = 0;
		wall.attach(body);
	}
	
	@Override
	protected Wall newElement(int depth, int subType) {
		Wall result;
		
		// Differentiate between the basic walls and the "wood" walls
		switch(subType) {
		// A new wood wall subtype needs a case here; any unlisted value, including unknown ones,
		// becomes a plain Wall.
		case 124:
		case 125:
		case 126:
		case 127:
		case 128:
		case 129:
		case 130:
		case 175:
		case 212:
			result = new WoodWall();
			break;
		default:
			result = new Wall();
			break;
		}
		
		return result;
	}
}
