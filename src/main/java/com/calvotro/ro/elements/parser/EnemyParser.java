/*
 * Supplies the enemy variants of the character parser: subtype ENEMY_OOG gets a NativeEnemy with
 * its own head and torso subtypes, and every other subtype a plain Enemy with the standard parts.
 * Neither mapping returns -1, so every enemy built through create gets both a head and a torso.
 * The typed configure adds only the idle flag, defaulting to false.
 */
package com.calvotro.ro.elements.parser;

import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.odyssey.core.template.ElementType;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.SquareElement;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.character.CharacterElement;
import com.calvotro.ro.elements.character.Enemy;
import com.calvotro.ro.elements.character.NativeEnemy;
import com.calvotro.ro.level.Level;

public class EnemyParser extends CharacterParser {

	@Override
	protected void configure(World world, Level level, Element element, ElementDefinition data) {
		configure(world, level, (Enemy) element, data);
	}

	@Override
	protected void configure(World world, Level level, SquareElement element, ElementDefinition data) {
		configure(world, level, (Enemy) element, data);
	}
	
	@Override
	protected void configure(World world, Level level, CharacterElement element, ElementDefinition data) {
		configure(world, level, (Enemy) element, data);
	}

	protected void configure(World world, Level level, Enemy element, ElementDefinition data) {
		// Passing an Enemy resolves the super call to CharacterParser's CharacterElement overload,
		// so this does not loop back through the forwards above.
		super.configure(world, level, element, data);
		element.idle = data.getBooleanProperty("en.idle", false);
	}
	
	@Override
	protected Enemy newElement(int type, int subtype) {
		return (subtype == ElementType.SubType.ENEMY_OOG) ? new NativeEnemy() : new Enemy();
	}

	@Override
	protected int getHeadType(int type, int subtype) {
		return subtype == ElementType.SubType.ENEMY_OOG ? ElementType.SubType.ENEMY_OOG_HEAD : ElementType.SubType.ENEMY_HEAD;
	}

	@Override
	protected int getTorsoType(int type, int subtype) {
		return subtype == ElementType.SubType.ENEMY_OOG ? ElementType.SubType.ENEMY_OOG_TORSO : ElementType.SubType.ENEMY_TORSO;
	}
}
