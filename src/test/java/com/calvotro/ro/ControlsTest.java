package com.calvotro.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calvotro.ro.elements.character.Player;
import com.calvotro.ro.session.PlayerHolder;
import com.calvotro.ro.ui.ControlButton;
import com.calvotro.ro.ui.TouchControls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A finger on the RIGHT button walks the player right and lifting it stops him; the bound D-pad
 * key walks him left. A finger that comes down again elsewhere, its lift lost, lets RIGHT go.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {

	@Test
	public void rightButtonAndLeftKeyMoveThePlayer() throws Exception {
		Activity game = Program.newGame();
		Player player = PlayerHolder.instance.player;
		ControlButton right = TouchControls.INSTANCE.getPooledButton(1);
		Program.run(game, 300);
		float x = player.body.position.x;
		Program.touch(game, right, MotionEvent.ACTION_DOWN);
		Program.run(game, 500);
		Program.shot(game);
		assertTrue(player.body.position.x > x + 20);

		Program.touch(game, right, MotionEvent.ACTION_UP);
		Program.run(game, 100);
		x = player.body.position.x;
		Program.run(game, 300);
		assertEquals(x, player.body.position.x, 1);

		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		Program.run(game, 500);
		assertTrue(player.body.position.x < x - 20);

		Program.touch(game, right, MotionEvent.ACTION_DOWN);
		assertTrue(right.pressed);
		Program.touch(game, TouchControls.INSTANCE.getPooledButton(0), MotionEvent.ACTION_DOWN);
		assertFalse(right.pressed);
	}
}
