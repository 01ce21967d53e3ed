/*
 * Holds pooled button 1 in a new game until one bonus is collected, then finishes the game. It
 * reads the saved state back through new GameState and LevelData objects, then relaunches the
 * program to check that the menu shows Continue.
 */
package com.calvotro.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.calvotro.ro.level.LevelData;
import com.calvotro.ro.session.GameSession;
import com.calvotro.ro.session.GameState;
import com.calvotro.ro.ui.ControlButton;
import com.calvotro.ro.ui.TouchControls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A bonus collected in a new game, then the game left: a fresh read of the saved state finds the
 * level reached and the bonus, and the restarted program's menu offers Continue.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressTest {

	@Test
	public void progressSurvivesLeavingTheGame() throws Exception {
		Activity game = Program.newGame();
		ControlButton right = TouchControls.INSTANCE.getPooledButton(1);
		Program.touch(game, right, MotionEvent.ACTION_DOWN);
		assertTrue(Program.runUntil(game, 5000, () -> GameSession.state.levelData.getBonusCount() == 1));
		Program.touch(game, right, MotionEvent.ACTION_UP);
		// finish followed by follow(0) puts the game activity through pause, stop and destroy by
		// way of Program.endFinished, as leaving it would.
		game.finish();
		Program.follow(0);

		// Fresh objects restored from the application's storage rather than the session's live
		// ones, so only saved data counts.
		GameState saved = new GameState();
		saved.restore(RuntimeEnvironment.getApplication());
		assertEquals(0, saved.getLevelIndex());
		assertEquals(1, saved.getMaxLevel());
		LevelData level1 = new LevelData(0);
		level1.restore(RuntimeEnvironment.getApplication());
		assertEquals(1, level1.getBonusCount());
		assertEquals(11, level1.getBonusIds()[0]);

		// follow(2000) gives the splash time to open the menu before its Continue button is
		// checked.
		Program.launch();
		assertEquals(View.VISIBLE, Program.follow(2000).findViewById(R.id.launchContinue).getVisibility());
	}
}
