package com.calvotro.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import com.calvotro.odyssey.core.template.ElementDefinition;
import com.calvotro.ro.elements.character.Player;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.session.PlayerHolder;
import com.calvotro.ro.ui.ControlButton;
import com.calvotro.ro.ui.TouchControls;
import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A player that takes damage from impacts (as a map's e.collisiondamage and e.strength make him)
 * walks left into the barrel and dies: the retry button shows and the death is logged; retry puts
 * the level back as it started. Then the barrel, made required and breakable by its map keys,
 * breaks: the cannot-complete button shows, and it too resets the level.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeathTest {

	@Test
	public void deathShowsRetryAndRetryResetsTheLevel() throws Exception {
		Activity game = Program.newGame();
		Player player = PlayerHolder.instance.player;
		float startX = player.body.position.x;
		player.receivesDamage = true;
		player.reportCollisions = true;
		player.strength = 0.01f;
		ControlButton left = TouchControls.INSTANCE.getPooledButton(0);
		ControlButton retry = TouchControls.INSTANCE.getPooledButton(20);
		Program.touch(game, left, MotionEvent.ACTION_DOWN);
		assertTrue(Program.runUntil(game, 5000, () -> retry.visible));
		Program.touch(game, left, MotionEvent.ACTION_UP);
		Program.shot(game);
		assertTrue(player.dead);
		assertEquals("PlayerDeath", FlurryAgent.events().get(FlurryAgent.events().size() - 1).name);

		for (ElementDefinition barrel : LevelManager.INSTANCE.getCurrentLevel().elementDefinitions) {
			if (barrel.getElementType() == 4) {
				for (String key : new String[] {"e.required", "e.collisiondamage", "e.recordcoll", "e.reportcoll"}) {
					barrel.setProperty(key, "true");
				}
				barrel.setProperty("e.strength", "0.01");
			}
		}
		Program.touch(game, retry, MotionEvent.ACTION_DOWN);
		Program.touch(game, retry, MotionEvent.ACTION_UP);
		Program.run(game, 300);
		Program.shot(game);
		assertFalse(retry.visible);
		assertFalse(player.dead);
		assertEquals(startX, player.body.position.x, 2);

		ControlButton cannotComplete = TouchControls.INSTANCE.getPooledButton(22);
		Program.touch(game, left, MotionEvent.ACTION_DOWN);
		assertTrue(Program.runUntil(game, 5000, () -> cannotComplete.visible));
		Program.touch(game, left, MotionEvent.ACTION_UP);
		Program.shot(game);
		assertFalse(player.dead);
		Program.touch(game, cannotComplete, MotionEvent.ACTION_DOWN);
		Program.touch(game, cannotComplete, MotionEvent.ACTION_UP);
		Program.run(game, 300);
		assertFalse(cannotComplete.visible);
		assertEquals(startX, player.body.position.x, 2);
	}
}
