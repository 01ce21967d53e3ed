/*
 * Maps named sound effects and music tracks to fixed int ids. The values are neither contiguous
 * nor in declaration order, so each track is reached through its constant rather than through a
 * range.
 */
package com.calvotro.odyssey.core.template;

/**
 * Ids of the sound effect and music tracks.
 */
public final class AudioTrack {
	public static final int  BONUS_0                     = 60;
	public static final int  WOOD_DESTROY       = 113;

	/**
	 * Has the same name as ElementType.PORTAL (11) but lives in a separate id space; the two
	 * values are unrelated.
	 */
	public static final int  PORTAL                      = 73;
	public static final int  POP                            = 74;

	public static final int  BOING                       = 110;
	public static final int  GRUMBLE4              = 119;
	public static final int  ENEMY_DEATH2        = 120;
	public static final int  ENEMY_OFF                 = 105;
	public static final int  STONE_DESTROY    = 115;

	public static final int  ENEMY_DEATH            = 100;
	public static final int  UI_CLICK                     = 65;
	public static final int  BOULDER                   = 111;
	/**
	 * GRUMBLE1 to GRUMBLE4 are consecutive, 116 to 119, so GRUMBLE1 + n for n from 0 to 3 gives
	 * each one; GRUMBLE4 is declared above the others.
	 */
	public static final int  GRUMBLE1 			= 116;
	public static final int  GRUMBLE2 			= 117;
	public static final int  GRUMBLE3 			= 118;
	public static final int  LEVEL_COMPLETE = 81;
	public static final int  LEVEL_START        = 80;

	public static final int  BOX_IMPACT          = 10;
	public static final int  BOX_IMPACT_GROUND       = 11;
	public static final int  STONE_IMPACT       = 114;

	public static final int  PLATFORM_THUMP     = 90;
	public static final int  PLATFORM_GRIND     = 91;
	public static final int  PLANK_IMPACT        = 112;

	/**
	 * ENEMY_TALK0 to ENEMY_TALK3 run 101 to 104, between ENEMY_DEATH (100) and ENEMY_OFF (105).
	 */
	public static final int  ENEMY_TALK0         = 101;
	public static final int  ENEMY_TALK1         = 102;
	public static final int  ENEMY_TALK2         = 103;
	public static final int  ENEMY_TALK3         = 104;

	/**
	 * Level music ids 50 to 52 are consecutive; TITLE_MUSIC (55) sits apart from them.
	 */
	public static final int  LEVEL_MUSIC         = 50;
	public static final int  LEVEL_MUSIC1        = 51;
	public static final int  LEVEL_MUSIC2        = 52;

	public static final int  PLAYER_TALK        = 28;
	/**
	 * This is not the same value as ElementType.SubType.PLAYER_PICKUP, which is 0.
	 */
	public static final int  PLAYER_PICKUP      = 20;
	public static final int  PLAYER_DROP         = 21;
	public static final int  PLAYER_IDLE         = 22;
	public static final int  PLAYER_MOVE         = 23;
	public static final int  PLAYER_SWITCH    = 24;
	public static final int  PLAYER_SWITCH_OFF    = 29;
	public static final int  PLAYER_DEATH         = 25;

	/**
	 * Power ids use 30 to 32 for the effects and 40 to 41 for the reverse-gravity start and stop.
	 */
	public static final int  POWER_REVERSE_GRAVITY         = 30;
	public static final int  POWER_SINGULARITY                = 31;
	public static final int  POWER_PICKUP                          = 32;
	public static final int  POWER_REVERSE_GRAVITY_START                         = 40;
	public static final int  POWER_REVERSE_GRAVITY_STOP                        = 41;

	public static final int  SWITCH_0                          = 70;
	public static final int  SWITCH_OFF                          = 71;
	public static final int  SWITCH_TERMINAL                          = 72;

	public static final int  TITLE_MUSIC = 55;
}
