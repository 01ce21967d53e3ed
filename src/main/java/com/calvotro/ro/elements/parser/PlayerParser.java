/*
 * Builds and configures the player character from an element definition. The generic configure and
 * onCreate entry points cast the element to Player and forward to the Player-typed overloads, so a
 * non-Player element fails with ClassCastException. Those overloads run the inherited step through
 * super, then apply player values. onCreate publishes the new player through PlayerHolder before
 * the inherited creation runs, and configureBodyDefaults changes the body's restitution.
 */
package com.calvotro.ro.elements.parser;

import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.odyssey.core.template.ElementType;
import com.calvotro.ro.elements.Body;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.SquareElement;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.character.CharacterElement;
import com.calvotro.ro.elements.character.Player;
import com.calvotro.ro.level.Level;
import com.calvotro.ro.session.PlayerHolder;

public class PlayerParser extends CharacterParser {

	/**
	 * Every generic overload funnels into the Player overload, so the player settings apply
	 * whichever static type the caller used.
	 */
	@Override
	protected void configure(World world, Level level, Element element, ElementDefinition definition) {
		configure(world, level, (Player)element, definition);
	}
	
	@Override
	protected void configure(World world, Level level, SquareElement element, ElementDefinition definition) {
		configure(world, level, (Player)element, definition);
	}
	
	@Override
	protected void configure(World world, Level level, CharacterElement element, ElementDefinition definition) {
		configure(world, level, (Player)element, definition);
	}
	
	@Override
	protected void onCreate(World world, Level level, Element element, ElementDefinition definition) {
		onCreate(world, level, (Player)element, definition);
	}
	
	@Override
	protected void onCreate(World world, Level level, SquareElement element, ElementDefinition definition) {
		onCreate(world, level, (Player)element, definition);
	}
	
	protected void configure(World world, Level level, Player player, ElementDefinition definition) {
		// Calls super rather than configure, because this class's own overrides route back to this
		// method and would recurse without end.
		super.configure(world, level, player, definition);
		
		// Pickup radius, area radius and offset default to 0, 75 and 35 when absent;
		// recordCollisions is forced on whatever the definition says.
		player.pickupRadius = definition.getFloatProperty("pl.pickupradius", 0);
		player.pickupAreaRadius = definition.getFloatProperty("pl.pickuparearadius", 75f);
		player.pickupYOffset = definition.getFloatProperty("pl.pickupoffset", 35f);
		player.pickupSensorActive = definition.getBooleanProperty("pl.pickupactive", false);
		player.recordCollisions = true;
	}
	
	protected void onCreate(World world, Level level, Player player, ElementDefinition definition) {
		// The holder points at this player before the inherited creation runs, so anything reading
		// PlayerHolder during super.onCreate already sees it.
		PlayerHolder.instance.player = player;
		super.onCreate(world, level, player, definition);
	}
	
	@Override
	protected Player newElement(int type, int subType) {
		return new Player();
	}
	
	@Override
	protected int getHeadType(int type, int subType) {
		// Head and torso types are fixed and ignore both type and subType.
		return ElementType.SubType.PLAYER_HEAD;
	}
	
	@Override
	protected int getTorsoType(int type, int subType) {
		return ElementType.SubType.PLAYER_TORSO;
	}
	
	@Override
	protected void configureBodyDefaults(ElementDefinition definition, Body body) {
		super.configureBodyDefaults(definition, body);
		// Set after the super call so it replaces any restitution the inherited defaults assigned.
		body.restitution = 0.2f;
	}
}
