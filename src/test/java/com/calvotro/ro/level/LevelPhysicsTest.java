/*
 * Starts the real game screen and halts its physics thread, then loads a level built from the map
 * text below and starts it through GameController. The test runs the game in rounds until each
 * condition holds. It checks, in order, that two boxes settle on the ground and on each other,
 * that the player walks to a crate and picks it up, that the lever raises the lift, and that a
 * reset restores every element. Each step relies on the state the step before it left.
 */
package com.calvotro.ro.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.calvotro.odyssey.core.template.map.MapParserTest;
import com.calvotro.ro.Program;
import com.calvotro.ro.activity.GameActivity;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.ElementCollision;
import com.calvotro.ro.elements.character.Player;
import com.calvotro.ro.elements.scene.Platform;
import com.calvotro.ro.elements.scene.Switch;
import com.calvotro.ro.input.InputSystem;
import com.calvotro.ro.map.MapLoader;
import com.calvotro.ro.session.GameController;
import com.calvotro.ro.session.PlayerHolder;
import com.calvotro.ro.ui.ControlButton;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A level built from map text and run by GameController in the game screen, so that the native
 * physics moves its elements and calls back into them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelPhysicsTest {

	/**
	 * Body and physics lines shared by the box-shaped elements, appended after each element's own
	 * lines.
	 */
	private static final String BOX = "e.type:1\nb.width:32\nb.height:32\ne.density:1\ne.frict:0.5\n";
	/**
	 * The world is 960 x 320, with its ground centred at (480, 16) and 32 tall, so its top is at
	 * 32. "low" sits under "high", the player is at x 300, the crate at 420, the lever names
	 * "lift", and the lift travels from y 150 to 250.
	 */
	private static final String MAP = "##CCMAPBEGIN##\n#M#\n1.0\n#NAME#\nPhysics\n#L#\ntrue\n"
			+ "#W#\nw.scale:30\nw.grav.y:-10\nw.bound.x:960\nw.bound.y:320\nw.grnd.pos.x:480\nw.grnd.pos.y:16\nw.grnd.w:960\nw.grnd.h:32\nw.grnd.frict:0.8\n"
			+ "#E#\nid:2\ne.name:low\ne.pos.x:100\ne.pos.y:150\ne.recordcoll:true\ne.reportcoll:true\n" + BOX
			+ "#E#\nid:3\ne.name:high\ne.pos.x:104\ne.pos.y:260\ne.recordcoll:true\ne.reportcoll:true\n" + BOX
			+ "#E#\nid:4\ne.type:6\ne.pos.x:300\ne.pos.y:68\nb.width:32\nb.height:64\ne.density:1\ne.frict:0.5\nc.speed:4\npl.pickupradius:4\n"
			+ "#E#\nid:5\ne.name:crate\ne.pos.x:420\ne.pos.y:48\ne.canpickup:true\n" + BOX
			+ "#E#\nid:6\ne.name:lever\ne.type:3\ne.pos.x:620\ne.pos.y:48\nb.width:32\nb.height:32\ne.sensor:true\ns.playeronly:true\ns.names:lift\n"
			+ "#E#\nid:7\ne.name:lift\ne.type:2\ne.pos.x:800\ne.pos.y:150\nb.width:96\nb.height:16\np.end.x:800\np.end.y:250\n"
			+ "p.speed.forward:2\np.idle:true\np.report.arrival:true\np.bound.switch:lever\np.bound.switch.forward:true\np.camera.move:false\np.forward.damage:false\n"
			+ "##CCMAPEND##\n";

	/**
	 * Runs the game in rounds of 100, at most 100 rounds, stopping as soon as done holds; the
	 * test's own assertions catch a timeout.
	 */
	private static void runUntil(Activity game, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Program.run(game, 100);
		}
	}

	/** A null partner is the ground. */
	private static boolean touched(Element element, Element partner) {
		for (ElementCollision collision : element.collisions) {
			// The ground flag must match whether the partner is null, so contact with the ground
			// and contact with an element are never confused.
			if (collision != null && collision.element == partner && collision.ground == (partner == null)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void elementsFallCollideArePickedUpRideAndReset() throws Exception {
		Program.setUp();
		Program.launch();
		Program.follow(2000);
		GameController.activeCount = 1;
		Activity game = Program.start(GameActivity.class.getName(), new Intent().putExtra("newGame", true));
		runUntil(game, () -> GameController.instance.physicsThread != null);
		// The first level's physics stops, and this level runs in its place, started as GameActivity starts one.
		GameController.instance.physicsThread.halt();

		Level level = MapLoader.load(MapParserTest.gzip(MAP));
		LevelData data = new LevelData(9);
		data.allocateBonuses(level.bonusCount);
		// Bonus slots must be allocated to the map's bonus count before build.
		level.build(data);
		GameController.instance.setLevel(level);
		GameController.instance.startLevel();
		Element low = level.world.find("low");
		Element high = level.world.find("high");
		Element crate = level.world.find("crate");
		Switch lever = (Switch) level.world.find("lever");
		Platform lift = (Platform) level.world.find("lift");
		Player player = PlayerHolder.instance.player;
		assertFalse(lift.forwardOnlyDamage);
		assertTrue(lift.oneSidedDamage);

		runUntil(game, () -> low.body.sleep && high.body.sleep);
		// The ground top is 32 and a box is 32 tall, so low rests at 32 + 16 = 48 and high rests
		// on it at 48 + 32 = 80, each within 1.
		assertEquals(48, low.body.position.y, 1);
		assertEquals(80, high.body.position.y, 1);
		assertTrue(touched(low, null));
		assertTrue(touched(low, high));
		assertTrue(touched(high, low));

		float x = player.body.position.x;
		InputSystem.INSTANCE.uiEventHandler.handleAction(null, 3, 0, 0);
		ControlButton pickup = new ControlButton(2);
		pickup.pressed = true;
		InputSystem.INSTANCE.uiEventHandler.handleAction(pickup, 60, 0, 0);
		runUntil(game, () -> player.holdingElement != null);
		// The player starts at x 300 and the crate is at 420, so holding it means having walked
		// more than 40 to the right.
		assertTrue(player.body.position.x > x + 40);
		assertSame(crate, player.holdingElement);
		// A picked-up element stops existing in the world while it is held.
		assertFalse(crate.exists);

		// The lift is bound to the lever, so the lever stays on until the lift reports its arrival.
		runUntil(game, () -> lift.body.position.y > 170);
		assertTrue(lever.active);
		runUntil(game, () -> !lever.active);
		assertFalse(lever.active);
		// The lift ends at its end point, y 250, and stops moving forward.
		assertEquals(250, lift.body.position.y, 1);
		assertFalse(lift.forward);

		// A restart puts every element back where the map has it.
		level.resetLevel();
		Program.run(game, 300);
		// The positions come from the map: player at 300, crate at 420, lift at 150.
		assertEquals(300, player.body.position.x, 1);
		assertNull(player.holdingElement);
		assertTrue(crate.exists);
		assertEquals(420, crate.body.position.x, 1);
		assertEquals(150, lift.body.position.y, 1);
		assertFalse(lever.hasEverBeenSwitched);
	}
}
