/*
 * Starts a new game through Program.newGame and checks that level index 0 is running. It then
 * plays one second of frames and checks that game time advanced by over 500 ms, that the player's
 * y changed, and which sounds are playing. The Sound class's private playing flag is read by
 * reflection.
 */
package com.calvotro.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.audio.Sound;

import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.session.GameController;
import com.calvotro.ro.session.GameSession;
import com.calvotro.ro.session.PlayerHolder;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Menu Start, the help slides, then the first level running in GameActivity: its physics
 * advances with the frames, and the title music has given way to the level's music.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewGameTest {

	@Test
	public void startThroughHelpRunsTheFirstLevel() throws Exception {
		Activity game = Program.newGame();
		assertNotNull(GameController.instance.physicsThread);
		assertEquals(0, GameSession.state.getLevelIndex());
		assertEquals("First Steps", LevelManager.INSTANCE.getCurrentLevel().levelName);

		long time = GameController.getGameTime();
		// The player's height before the frames run; the assertion below needs it to change by
		// more than 0.01.
		float y = PlayerHolder.instance.player.body.position.y;
		Program.run(game, 1000);
		Program.shot(game);
		// Over 500 ms rather than 1000, because Program.run paces frames by real time and sleeps
		// can overrun.
		assertTrue(GameController.getGameTime() > time + 500);
		assertNotEquals(y, PlayerHolder.instance.player.body.position.y, 0.01f);
		// Sound 55 must be stopped while the current level's music id is playing.
		assertFalse(playing(AudioSystem.instance.getSound(55)));
		assertTrue(playing(AudioSystem.instance.getSound(LevelManager.INSTANCE.getCurrentLevel().musicId)));
	}

	/**
	 * Reads the private playing field of the given Sound by reflection on each call.
	 */
	private static boolean playing(Sound sound) throws ReflectiveOperationException {
		Field playing = Sound.class.getDeclaredField("playing");
		playing.setAccessible(true);
		return playing.getBoolean(sound);
	}
}
