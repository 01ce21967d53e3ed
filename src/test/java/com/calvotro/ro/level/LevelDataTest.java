/*
 * Writes a level's score, bonuses and status, then reopens the same LevelData slot twice to read
 * them back. Each open call allocates the bonus slots before init, then either creates the record
 * or loads the saved one. Because every call uses LevelData(2), each open sees what the previous
 * save stored.
 */
package com.calvotro.ro.level;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A level's score and collected bonuses, kept through PersistedFloats and read back as
 * LevelManager.loadLevelFile and Level.build do.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelDataTest {

	private static LevelData open(Context context, int slots) {
		LevelData data = new LevelData(2);
		data.allocateBonuses(slots);
		data.init(context);
		// The first open finds no record and creates one; later opens load the saved values.
		if (!data.exists()) {
			data.create();
		} else {
			data.load();
		}
		return data;
	}

	@Test
	public void scoresAndBonusesSurviveARestart() {
		Context context = RuntimeEnvironment.getApplication();
		LevelData data = open(context, 3);
		assertTrue(data.recordScore(300));
		// The first score returns true; recording the same score again returns false.
		assertFalse(data.recordScore(300));
		data.recordBonus(12);
		data.recordBonus(11);
		data.setStatus(1);
		data.save();

		LevelData again = open(context, 3);
		assertTrue(again.isLoaded());
		assertTrue(again.isCompleted());
		assertEquals(300, again.getScore());
		assertEquals(2, again.getBonusCount());
		// Bonuses fill slots in the order recorded, and the unused third slot reads -1.
		assertArrayEquals(new int[] { 12, 11, -1 }, again.getBonusIds());
		// A lower score returns false but still replaces the stored score, which is now 200.
		assertFalse(again.recordScore(200));
		assertEquals(200, again.getScore());

		// Level.build sorts the slots, and the next bonus takes the empty one.
		again.sortBonuses();
		again.recordBonus(13);
		assertEquals(3, again.getBonusCount());
		again.save();
		LevelData third = open(context, 3);
		// Sorting turns {12, 11, -1} into {-1, 11, 12}, 13 fills the empty first slot, and the
		// saved result reloads as {13, 11, 12}.
		assertArrayEquals(new int[] { 13, 11, 12 }, third.getBonusIds());
		// Returns false here although 250 is above the saved 200.
		assertFalse(third.recordScore(250));
	}
}
