/*
 * Plays level 1 in the full version by holding pooled button 1 until the level-complete button
 * shows. It then checks the stored record of level index 0 and the session's level index, presses
 * that button, and waits for the next level to load and run. The full package has to be installed
 * before Program.newGame, and the hold is released before the button is pressed.
 */
package com.calvotro.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;

import com.calvotro.ro.l.LicenceManager;
import com.calvotro.ro.level.LevelData;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.session.GameController;
import com.calvotro.ro.session.GameSession;
import com.calvotro.ro.ui.ControlButton;
import com.calvotro.ro.ui.TouchControls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Walking right through level 1 reaches the exit: the level is saved as completed, and the
 * level-complete button opens the next level (the full version, which plays every level).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelEndTest {

	@Test
	public void exitSavesTheLevelAndOpensTheNext() throws Exception {
		// A bare PackageInfo carrying the full package's name is enough for Robolectric's package
		// manager to list the package as installed, and it is in place before the game starts.
		PackageInfo full = new PackageInfo();
		full.packageName = LicenceManager.FULL_PACKAGE;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(full);
		Activity game = Program.newGame();
		// Fetched up front so the wait condition below can read its visibility.
		ControlButton complete = TouchControls.INSTANCE.getPooledButton(21);
		Program.touch(game, TouchControls.INSTANCE.getPooledButton(1), MotionEvent.ACTION_DOWN);
		// Up to 12 s of frames, checked every 100 ms by Program.runUntil, with button 1 still held
		// down the whole time.
		assertTrue(Program.runUntil(game, 12000, () -> complete.visible));
		Program.shot(game);

		// A fresh LevelData for index 0, loaded from storage, shows that the completion and the
		// three bonuses were saved rather than only held in memory.
		LevelData level1 = new LevelData(0);
		level1.init(game);
		level1.load();
		assertTrue(level1.isCompleted());
		assertEquals(3, level1.getBonusCount());
		assertEquals(1, GameSession.state.getLevelIndex());

		Program.touch(game, TouchControls.INSTANCE.getPooledButton(1), MotionEvent.ACTION_UP);
		Program.touch(game, complete, MotionEvent.ACTION_DOWN);
		Program.touch(game, complete, MotionEvent.ACTION_UP);
		// Waits for the next level's name and a live physics thread together, so the timing check
		// below runs on a level that is playing.
		assertTrue(Program.runUntil(game, 8000, () -> "Hidden Passage".equals(LevelManager.INSTANCE.getCurrentLevel().levelName)
				&& GameController.instance.physicsThread.isAlive()));
		assertFalse(complete.visible);
		// Game time must grow across 500 ms of frames, which shows the new level is advancing and
		// not paused.
		long time = GameController.getGameTime();
		Program.run(game, 500);
		Program.shot(game);
		assertTrue(GameController.getGameTime() > time);
	}
}
