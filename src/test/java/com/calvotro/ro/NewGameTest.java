package com.calvotro.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;

import com.calvotro.ro.activity.GameActivity;
import com.calvotro.ro.activity.HelpActivity;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.session.GameController;
import com.calvotro.ro.session.GameSession;
import com.calvotro.ro.session.PlayerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Menu Start, the help slides, then the first level running in GameActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewGameTest {

	@Test
	public void startThroughHelpRunsTheFirstLevel() throws Exception {
		Program.setUp();
		Program.launch();
		Activity menu = Program.follow(2000);
		menu.findViewById(R.id.launchStart).performClick();
		Activity help = Program.follow(0);
		assertTrue(help instanceof HelpActivity);
		for (int i = 0; i < 10 && !help.isFinishing(); i++) {
			help.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		}
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		Activity game = Program.follow(0);
		assertTrue(game instanceof GameActivity);
		for (int i = 0; i < 100 && GameController.instance.physicsThread == null; i++) {
			Program.run(game, 100);
		}
		assertNotNull(GameController.instance.physicsThread);
		assertEquals(0, GameSession.state.getLevelIndex());
		assertEquals("First Steps", LevelManager.INSTANCE.getCurrentLevel().levelName);

		long time = GameController.getGameTime();
		float y = PlayerHolder.instance.player.body.position.y;
		Program.run(game, 1000);
		Program.shot(game);
		assertTrue(GameController.getGameTime() > time + 500);
		assertNotEquals(y, PlayerHolder.instance.player.body.position.y, 0.01f);
	}
}
