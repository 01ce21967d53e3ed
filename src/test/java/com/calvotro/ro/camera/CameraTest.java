/*
 * Sets a 480 x 320 design size and builds a world bounded at 960 x 640, then moves the camera's
 * target and calls update. Each time it checks where the camera centres. The camera reads the
 * bounds on onLevelLoaded, so that call must come before any update.
 */
package com.calvotro.ro.camera;

import static org.junit.Assert.assertEquals;

import com.calvotro.odyssey.core.template.WorldDefinition;
import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.elements.Vector2D;
import com.calvotro.ro.elements.WorldBuilder;
import com.calvotro.ro.elements.scene.Box;
import com.calvotro.ro.level.Level;

import org.junit.Test;

/**
 * The camera follows its target but keeps the 480 x 320 view inside the level's bounds (w.bound).
 */
public class CameraTest {

	@Test
	public void followsItsTargetWithinTheLevelBounds() {
		ScreenMetrics.INSTANCE.designWidth = 480;
		ScreenMetrics.INSTANCE.designHeight = 320;
		WorldDefinition bounds = new WorldDefinition();
		bounds.setProperty("w.bound.x", "960");
		bounds.setProperty("w.bound.y", "640");
		Level level = new Level();
		level.world = WorldBuilder.getInstance().buildWorld(bounds);
		Camera camera = Camera.INSTANCE;
		camera.onAttach(null);
		camera.onLevelLoaded(level);
		camera.target = new Box();

		// Each row is target x, y, then expected camera x, y. The half-view is 240 x 160, so the
		// centre stays between 240..720 and 160..480. (500, 300) is inside and followed exactly,
		// (950, 630) clamps to (720, 480), and (5, 5) clamps to (240, 160).
		float[][] targetAndView = { { 500, 300, 500, 300 }, { 950, 630, 720, 480 }, { 5, 5, 240, 160 } };
		for (float[] t : targetAndView) {
			camera.target.position = new Vector2D(t[0], t[1]);
			camera.update();
			assertEquals(t[2], camera.getX(), 0f);
			assertEquals(t[3], camera.getY(), 0f);
		}
	}
}
