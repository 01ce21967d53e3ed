/*
 * Singleton that turns element definitions into elements through a table of parsers indexed by
 * element type, filled once in the static block. buildElement looks up the parser for the
 * definition's type and asks it to create the element. resetElement first resets the existing
 * element's base state, then lets the parser reapply the definition. Types of zero or below, and
 * types with no registered parser, are logged and give null.
 */
package com.calvotro.ro.elements;

import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.odyssey.core.template.ElementType;
import com.calvotro.ro.elements.parser.BarrelParser;
import com.calvotro.ro.elements.parser.BonusParser;
import com.calvotro.ro.elements.parser.BoxParser;
import com.calvotro.ro.elements.parser.ElementParser;
import com.calvotro.ro.elements.parser.EnemyParser;
import com.calvotro.ro.elements.parser.ExitParser;
import com.calvotro.ro.elements.parser.KeyParser;
import com.calvotro.ro.elements.parser.PlatformParser;
import com.calvotro.ro.elements.parser.PlayerParser;
import com.calvotro.ro.elements.parser.PortalParser;
import com.calvotro.ro.elements.parser.PowerParser;
import com.calvotro.ro.elements.parser.SceneryParser;
import com.calvotro.ro.elements.parser.SwitchParser;
import com.calvotro.ro.elements.parser.WallParser;
import com.calvotro.ro.level.Level;
import com.calvotro.ro.log.Logger;

public class ElementBuilder {

	private static final ElementBuilder instance = new ElementBuilder();
	
	/**
	 * Sized by ElementType.MAX_TYPE; slots not filled below stay null and are treated as
	 * unsupported types.
	 */
	private static final ElementParser[] parsers = new ElementParser[ElementType.MAX_TYPE];
	
	static {
	    parsers[1] = new BoxParser();
	    parsers[2] = new PlatformParser();
	    parsers[4] = new BarrelParser();
	    parsers[7] = new WallParser();
	    parsers[6] = new PlayerParser();
	    parsers[3] = new SwitchParser();
	    parsers[5] = new EnemyParser();
	    parsers[8] = new ExitParser();
	    parsers[20] = new SceneryParser();
	    parsers[9] = new BonusParser();
	    parsers[50] = new PowerParser();
	    parsers[11] = new PortalParser();
	    parsers[12] = new KeyParser();
    }

	private ElementBuilder() {
		
	}
	
	public static final ElementBuilder getInstance() {
		return instance;
	}
	
	public Element buildElement(World world, Level level, ElementDefinition elementDef) {
		int elementType = elementDef.getElementType();
		// Zero and negative types are rejected before the table is indexed.
		if (elementType > 0) {
			ElementParser parser = parsers[elementType];
			if (parser != null) {
				// Each parser instance is shared by every element of its type, for both creation
				// and reset.
				return parser.create(world, level, elementDef);
			} else {
			    Logger.warn(getClass(), "No parser found for element type [" + elementType + "]");
			}
		} else {
			Logger.warn(getClass(), "No parser found for element type [" + elementType + "]");
		}
		return null;
	}
	
	public Element resetElement(World world, Level level, ElementDefinition elementDef, Element element) {
		// Resetting first clears the base collision, death and contact state, so the parser starts
		// from a live element.
		element.reset();
		int elementType = elementDef.getElementType();
		if (elementType > 0) {
			ElementParser parser = parsers[elementType];
			if (parser != null) {
				return parser.onReset(world, level, elementDef, element);
			} else {
			    Logger.warn(getClass(), "No parser found for element type [" + elementType + "]");
			}
		} else {
			Logger.warn(getClass(), "No parser found for element type [" + elementType + "]");
		}
		// Reached only when no parser handled the reset, because a found parser returns straight
		// away.
		if (Logger.isVerbose()) {
			Logger.verbose(getClass(), "Element [" + element.id + "] has power of [" + element.power + "]");
		}
		return null;
	}
}
