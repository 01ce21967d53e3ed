package com.calvotro.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calvotro.ro.elements.character.Player;
import com.calvotro.ro.session.GameController;
import com.calvotro.ro.session.PlayerHolder;
import com.calvotro.ro.ui.ControlButton;
import com.calvotro.ro.ui.Dialogs;
import com.calvotro.ro.ui.TouchControls;
import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The pause button shows the quit dialog and holds the game; Restart puts the player back and the
 * game plays on, so the pause button holds it again; Resume plays on; BACK shows the dialog again
 * and Quit leaves the game for the menu, releasing it and ending the analytics session.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InGameMenuTest {

	@Test
	public void pauseRestartResumeThenQuitToTheMenu() throws Exception {
		Activity game = Program.newGame();
		assertTrue(FlurryAgent.sessionOpen());
		Player player = PlayerHolder.instance.player;
		float startX = player.body.position.x;
		ControlButton right = TouchControls.INSTANCE.getPooledButton(1);
		Program.touch(game, right, MotionEvent.ACTION_DOWN);
		Program.run(game, 300);
		Program.touch(game, right, MotionEvent.ACTION_UP);
		pause(game);
		Dialogs.quitDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Program.run(game, 300);
		assertFalse(Dialogs.quitDialog.isShowing());
		assertEquals(startX, player.body.position.x, 2);

		pause(game);
		Dialogs.quitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		long time = GameController.getGameTime();
		Program.run(game, 300);
		assertFalse(Dialogs.quitDialog.isShowing());
		assertTrue(GameController.getGameTime() > time + 150);

		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Program.run(game, 100);
		assertTrue(Dialogs.quitDialog.isShowing());
		Dialogs.quitDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertNull(Program.follow(100));
		assertTrue(game.isDestroyed());
		assertFalse(GameController.instance.physicsThread.isAlive());
		assertFalse(FlurryAgent.sessionOpen());
	}

	/** The pause button: the quit dialog shows and no game time passes. */
	private static void pause(Activity game) throws InterruptedException {
		ControlButton pause = TouchControls.INSTANCE.getPooledButton(4);
		Program.touch(game, pause, MotionEvent.ACTION_DOWN);
		Program.touch(game, pause, MotionEvent.ACTION_UP);
		Program.run(game, 100);
		assertTrue(Dialogs.quitDialog.isShowing());
		long time = GameController.getGameTime();
		Program.run(game, 300);
		assertTrue(GameController.getGameTime() < time + 50);
	}
}
