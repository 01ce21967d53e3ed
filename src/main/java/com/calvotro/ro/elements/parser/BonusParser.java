/*
 * Builds Bonus elements as static, collision-recording squares and keeps a collected bonus hidden
 * across resets. Each base-typed configure or onReset casts to Bonus and forwards to the typed
 * overload, which calls the superclass first and then applies its own values.
 */
package com.calvotro.ro.elements.parser;

import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.ro.elements.Body;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.SquareElement;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.scene.Bonus;
import com.calvotro.ro.level.Level;

public class BonusParser extends SquareElementParser {

	@Override
	protected void configure(World world, Level level, Element element, ElementDefinition data) {
		configure(world, level, (Bonus) element, data);
	}
	
	@Override
	protected void configure(World world, Level level, SquareElement element, ElementDefinition data) {
		configure(world, level, (Bonus) element, data);
	}

	@Override
	public Element onReset(World world, Level level, ElementDefinition data, Element element) {
		return onReset(world, level, data, (Bonus) element);
	}

	protected void configure(World world, Level level, Bonus element, ElementDefinition data) {
		// configure runs at the end of the reset, after "e.recordcoll" is read, so the values
		// below override the definition.
		super.configure(world, level, element, data);
		element.recordCollisions = true;
		element.body.bodyType = Body.BODY_TYPE_STATIC;
	}
	
	public Bonus onReset(World world, Level level, ElementDefinition data, Bonus element) {
		Bonus result = (Bonus) super.onReset(world, level, data, element);
		// A reset that marks the element existing, as ElementParser.onReset does, would bring a
		// picked-up bonus back; the collected flag restores it as gone.
		if (element.collected) {
			result.collected = true;
			result.exists = false;
		}
		return result;
	}
	@Override
	protected Bonus newElement(int type, int subtype) {
		return new Bonus();
	}
}
