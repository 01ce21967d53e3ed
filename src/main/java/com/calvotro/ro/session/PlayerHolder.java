/*
 * Holds one shared, mutable Player reference through a single static instance.
 */
package com.calvotro.ro.session;

import com.calvotro.ro.elements.character.Player;

public final class PlayerHolder
{
	public static final PlayerHolder instance = new PlayerHolder();

	public Player player;

	private PlayerHolder()
	{
	}
}
