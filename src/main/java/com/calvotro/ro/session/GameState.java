/*
 * Holds saved game progress as six ints, which PersistedFloats stores as floats under the
 * directory and file names given here. The current level's LevelData is loaded and saved
 * alongside. prepareValues and applyValues must use the same slot order, and valueCount must match
 * the number of slots.
 */
package com.calvotro.ro.session;

import android.content.Context;

import com.calvotro.ro.level.LevelData;
import com.calvotro.ro.storage.PersistedFloats;

public class GameState extends PersistedFloats {
	public LevelData levelData;

	private int levelIndex;

	private int runCount;

	private int maxLevel;

	private int points;

	private int attempts;

	private int bonusUnlocked;

	private final String saveFileName = "savegame";

	private final String saveDirectory = "game00";

	public GameState() {
		levelIndex = 0;
		attempts = 0;
		bonusUnlocked = 0;
	}

	public final int getLevelIndex() {
		return levelIndex;
	}

	public final void setLevelIndex(final int levelIndex) {
		this.levelIndex = levelIndex;
		// maxLevel counts levels reached, one past the highest index: setLevelIndex(4) with
		// maxLevel 3 makes it 5, and a lower index never lowers it.
		maxLevel = Math.max(maxLevel, levelIndex + 1);
	}

	/**
	 * The number of levels reached; more than 0 once a game has started.
	 */
	public final int getMaxLevel() {
		return maxLevel;
	}

	public final void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public final boolean hasRunBefore() {
		return runCount > 0;
	}

	public final void setRunCount(int runCount) {
		this.runCount = runCount;
	}

	public final int getPoints() {
		return points;
	}

	public final void setPoints(int number) {
		points = number;
	}

	/**
	 * Points, runCount and bonusUnlocked are kept.
	 */
	public final void resetProgress(final Context context) {
		levelIndex = 0;
		attempts = 0;
		maxLevel = 0;
		LevelData.deleteAll(context);
	}

	@Override
	public int valueCount() {
		return 6;
	}

	@Override
	public void prepareValues(final float[] values) {
		// As floats, ints round-trip exactly only up to 16,777,216 in magnitude; applyValues casts
		// back, truncating toward zero.
		values[0] = levelIndex;
		values[1] = runCount;
		values[2] = maxLevel;
		values[3] = points;
		values[4] = attempts;
		values[5] = bonusUnlocked;
	}

	@Override
	public void applyValues(final float[] values) {
		levelIndex = (int) values[0];
		runCount = (int) values[1];
		maxLevel = (int) values[2];
		points = (int) values[3];
		attempts = (int) values[4];
		bonusUnlocked = (int) values[5];
	}

	@Override
	public String fileName() {
		return saveFileName;
	}

	@Override
	public String directoryName() {
		return saveDirectory;
	}

	public final int getAttempts() {
		return attempts;
	}

	public final void setAttempts(int attempts) {
		this.attempts = attempts;
	}

	public final void setBonusUnlocked(int bonusUnlocked) {
		this.bonusUnlocked = bonusUnlocked;
	}

	public final boolean isBonusUnlocked() {
		return bonusUnlocked != 0;
	}

	@Override
	public void load() {
		super.load();

		// Level data is loaded after the base values, and only while levelIndex is non-negative
		// and levelData is set.
		if (levelIndex >= 0) {
			if (levelData != null) levelData.load();
		}
	}

	@Override
	public void save() {
		super.save();
		if (levelData != null) levelData.save();
	}
}
