/*
 * Creates switches and fills them from s.* definition properties after the inherited square
 * configuration. newElement picks the subclass by subtype, and configure relies on that choice:
 * for SWITCH_UI it casts to SwitchButtonBinding and binds a pooled touch-control button. The body
 * type is forced static, which needs the body to be attached before configure runs.
 */
package com.calvotro.ro.elements.parser;

import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.odyssey.core.template.ElementType;
import com.calvotro.ro.elements.Body;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.SquareElement;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.power.AntiGravitySwitch;
import com.calvotro.ro.elements.scene.Switch;
import com.calvotro.ro.level.Level;
import com.calvotro.ro.ui.ControlButton;
import com.calvotro.ro.ui.SwitchButtonBinding;
import com.calvotro.ro.ui.TouchControls;

public class SwitchParser extends SquareElementParser {

	@Override
	protected void configure(World world, Level level, Element element, ElementDefinition definition) {
		configure(world, level, (Switch)element, definition);
	}
	
	@Override
	protected void configure(World world, Level level, SquareElement element, ElementDefinition definition) {
		configure(world, level, (Switch)element, definition);
	}
	
	protected void configure(World world, Level level, Switch switchElement, ElementDefinition definition) {
		super.configure(world, level, switchElement, definition);
		
		// Defaults when a property is absent: runTime -1, single use on, activation delay 0,
		// untimed, not player-only, player response on and audible.
		switchElement.activatorNames = definition.getProperties("s.names");
		switchElement.requiresName = definition.getProperty("s.requires");
		switchElement.runTime = definition.getIntProperty("s.runtime", -1);
		switchElement.singleUse = definition.getBooleanProperty("s.single.use", true);
		switchElement.activationTime = definition.getIntProperty("s.timetoactivate", 0);
		switchElement.timedActivation = definition.getBooleanProperty("s.timed", false);
		switchElement.playerOnly = definition.getBooleanProperty("s.playeronly", false);
		switchElement.playerResponse = definition.getBooleanProperty("s.player.response", true);
		switchElement.audible = definition.getBooleanProperty("s.audible", true);
		switchElement.recordCollisions = true;
		// Collisions are always recorded, with a limit of one unless e.maxcoll gives another.
		switchElement.maxCollisions = definition.getIntProperty("e.maxcoll", 1);
		
		// Override the body type
		switchElement.body.bodyType = Body.BODY_TYPE_STATIC;

		// Setup control button bindings
		if (switchElement.subType == ElementType.SubType.SWITCH_UI) {
			// The cast holds because newElement returns a SwitchButtonBinding for this same
			// subtype; a missing s.uicontrol passes -1 to the pool lookup.
			ControlButton button = TouchControls.INSTANCE.getPooledButton(
					definition.getIntProperty("s.uicontrol", -1));
			
			((SwitchButtonBinding)switchElement).button = button;
		}
	}
	
	@Override
	protected Switch newElement(int type, int subType) {
		Switch element;
		
		// Anti-gravity and UI subtypes get their own subclasses; all others become a plain Switch.
		switch(subType) {
		case ElementType.SubType.SWITCH_ANTI_GRAVITY: 
			element = new AntiGravitySwitch();
			break;
		case ElementType.SubType.SWITCH_UI:
			element = new SwitchButtonBinding();
			break;
		default:
			element = new Switch();
			break;
		}
		
		return element;
	}
}
