/*
 * Holds pooled button 1 until the lift named lift1 stops being idle. It then checks three things:
 * the camera moves more than 200 units right of the player, the lift travels more than 60 units
 * from its start, and the camera comes back to the player's x.
 */
package com.calvotro.ro;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import com.calvotro.ro.camera.Camera;
import com.calvotro.ro.elements.character.Player;
import com.calvotro.ro.elements.scene.Platform;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.session.PlayerHolder;
import com.calvotro.ro.ui.ControlButton;
import com.calvotro.ro.ui.TouchControls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Walking onto level 1's lever starts the lift, which runs towards its end point; the camera
 * moves over to show it, then follows the player again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeverTest {

	@Test
	public void walkingOntoTheLeverStartsTheLiftAndShowsIt() throws Exception {
		Activity game = Program.newGame();
		Player player = PlayerHolder.instance.player;
		Platform lift = (Platform) LevelManager.INSTANCE.getCurrentLevel().world.find("lift1");
		// Start position, read before the walk, as the baseline for the 60-unit check.
		float liftX = lift.body.position.x;
		ControlButton right = TouchControls.INSTANCE.getPooledButton(1);
		Program.touch(game, right, MotionEvent.ACTION_DOWN);
		assertTrue(Program.runUntil(game, 4000, () -> !lift.idle));
		Program.touch(game, right, MotionEvent.ACTION_UP);
		// The hold is already released, so the player stays put while the camera moves ahead of
		// it.
		assertTrue(Program.runUntil(game, 1000, () -> Camera.INSTANCE.getX() > player.body.position.x + 200));
		Program.shot(game);
		assertTrue(Program.runUntil(game, 3000, () -> lift.body.position.x > liftX + 60));
		// Exact equality, so the wait only ends once the camera sits on the player again.
		assertTrue(Program.runUntil(game, 3000, () -> Camera.INSTANCE.getX() == player.body.position.x));
	}
}
