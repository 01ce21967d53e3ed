/*
 * Base parser for rectangular elements: configure reads width, height and friction awareness,
 * onCreate attaches a dynamic default body, and newElement picks the box class from subtype
 * category tables. The generic Element entry points cast to SquareElement and forward. Subclasses
 * override the SquareElement overloads and call super before adding their own settings.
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
import com.calvotro.ro.elements.scene.MetalBox;
import com.calvotro.ro.elements.scene.WoodBox;
import com.calvotro.ro.elements.scene.WoodPlank;
import com.calvotro.ro.level.Level;

import java.util.Arrays;

public class SquareElementParser extends ElementParser {

	@Override
	protected void configure(World world, Level level, Element element, ElementDefinition definition) {
		configure(world, level, (SquareElement)element, definition);
	}
	
	@Override
	protected void onCreate(World world, Level level, Element element, ElementDefinition definition) {
		onCreate(world, level, (SquareElement)element, definition);
	}
	
	protected void configure(World world, Level level, SquareElement element, ElementDefinition definition) {
		// A missing dimension vector is created; an existing one is updated in place, keeping the
		// same object.
		if (element.dimension == null) {
			element.dimension = new Vector2D(definition.getFloatProperty("b.width"),
					definition.getFloatProperty("b.height"));
		} else {
			element.dimension.set(definition.getFloatProperty("b.width"), 
					definition.getFloatProperty("b.height"));
		}
		
		element.frictionAware = definition.getBooleanProperty("b.friction.aware");
	}
	
	protected void onCreate(World world, Level level, SquareElement element, ElementDefinition definition) {
		Body body = getDefaultBody(definition);
		// Dynamic here; the portal and switch parsers later force static, and the wall parser
		// replaces this method outright.
		body.bodyType = Body.BODY_TYPE_DYNAMIC;
		element.attach(body);
	}
	
	@Override
	protected SquareElement newElement(int type, int subType) {
		SquareElement element;
		
		// Categories are tested in this order and the first match wins; a subtype in none of them
		// becomes a plain Box.
		if (isTypeOf(subType, ElementType.WOODEN_BOXES)) {
			element = new WoodBox();
		} else if (isTypeOf(subType, ElementType.WOODEN_PLANKS)) {
			element = new WoodPlank();
		} else if (isTypeOf(subType, ElementType.METAL_BOXES)) {
			element = new MetalBox();
		} else {
			element = new Box();
		}
		
		return element;
	}
	
	private final boolean isTypeOf(int subType, int[] categories) {
		// Arrays.binarySearch returns a non-negative index only on a hit, and its result is
		// undefined unless the category array is sorted ascending.
		return Arrays.binarySearch(categories, subType) >= 0;
	}
}
