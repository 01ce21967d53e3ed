package com.calvotro.ro.level;

/**
 * What the level list shows of one map, filled by LevelManager.loadLevelInfo.
 */
public class LevelInfo {
	/** Position in the list, counted from 1. */
	public int number;
	public String name;
	public boolean secret;
	public boolean free;
	public int score;
	public boolean completed;
	public boolean locked;
	/** The furthest level the player has reached. */
	public boolean starred;
}
