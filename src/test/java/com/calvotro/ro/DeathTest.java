/*
 * Drives the shipped level through touches on pooled control buttons fetched by index.
 * Program.runUntil is given a time limit and a condition, and the test asserts that it returns
 * true. The checks read fields of the player and the barrel, the analytics event list, the
 * Robolectric shadow of the vibrator and the visible flag of the two end buttons.
 */
package com.calvotro.ro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;

import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.character.Player;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.session.GameSession;
import com.calvotro.ro.session.PlayerHolder;
import com.calvotro.ro.ui.ControlButton;
import com.calvotro.ro.ui.TouchControls;
import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Level 1 as shipped: carrying the barrel, the player walks left into the guard and dies; the
 * retry button shows, the phone vibrates and the death is logged, and retry puts the level back.
 * Then he pushes the barrel, which the level requires, into the guard, who breaks it: the
 * cannot-complete button shows, and it too resets the level.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeathTest {

	@Test
	public void theGuardKillsThePlayerAndBreaksTheRequiredBarrel() throws Exception {
		Activity game = Program.newGame();
		Player player = PlayerHolder.instance.player;
		Element barrel = LevelManager.INSTANCE.getCurrentLevel().world.find("barrel");
		float startX = player.body.position.x;
		ControlButton left = TouchControls.INSTANCE.getPooledButton(0);
		ControlButton pickup = TouchControls.INSTANCE.getPooledButton(2);
		ControlButton retry = TouchControls.INSTANCE.getPooledButton(20);
		// Pickup is pressed and released before walking left; the player is then expected to be
		// holding the barrel within 3000 ms.
		Program.touch(game, pickup, MotionEvent.ACTION_DOWN);
		Program.touch(game, pickup, MotionEvent.ACTION_UP);
		Program.touch(game, left, MotionEvent.ACTION_DOWN);
		assertTrue(Program.runUntil(game, 3000, () -> player.holdingElement != null));
		assertSame(barrel, player.holdingElement);
		assertTrue(Program.runUntil(game, 5000, () -> retry.visible));
		Program.touch(game, left, MotionEvent.ACTION_UP);
		Program.shot(game);
		assertTrue(player.dead);
		assertEquals("PlayerDeath", FlurryAgent.events().get(FlurryAgent.events().size() - 1).name);
		// The pattern the phone was made to vibrate with must equal the one GameSession keeps.
		assertArrayEquals(GameSession.vibrationPattern, shadowOf(GameSession.vibrator).getPattern());

		Program.touch(game, retry, MotionEvent.ACTION_DOWN);
		Program.touch(game, retry, MotionEvent.ACTION_UP);
		Program.run(game, 300);
		assertFalse(retry.visible);
		assertFalse(player.dead);
		// Retry is expected to bring the barrel back and put the player within 2 units of where he
		// started.
		assertTrue(barrel.exists);
		assertEquals(startX, player.body.position.x, 2);

		ControlButton cannotComplete = TouchControls.INSTANCE.getPooledButton(22);
		// There is no pickup press this time, so he walks left with empty hands.
		Program.touch(game, left, MotionEvent.ACTION_DOWN);
		assertTrue(Program.runUntil(game, 5000, () -> cannotComplete.visible));
		Program.touch(game, left, MotionEvent.ACTION_UP);
		Program.shot(game);
		// The barrel is dead but the player is not, the case in which cannot-complete is expected
		// instead of retry.
		assertTrue(barrel.dead);
		assertFalse(player.dead);
		Program.touch(game, cannotComplete, MotionEvent.ACTION_DOWN);
		Program.touch(game, cannotComplete, MotionEvent.ACTION_UP);
		Program.run(game, 300);
		assertFalse(cannotComplete.visible);
		// Cannot-complete resets the level the same way: the barrel is no longer dead and the
		// player is back near his start.
		assertFalse(barrel.dead);
		assertEquals(startX, player.body.position.x, 2);
	}
}
