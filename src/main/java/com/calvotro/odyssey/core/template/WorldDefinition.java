package com.calvotro.odyssey.core.template;

/**
 * Contains the definition parameters for the world (scale, theme, gravity, etc.)
 * 
 *
 */
public class WorldDefinition extends Definition implements IWorldKeys
{
	/**
	 * Fixed so edits to this class keep serialized forms compatible.
	 */
	private static final long serialVersionUID = -7667959360579997210L;

	
}
