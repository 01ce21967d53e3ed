/*
 * Starts the app from setUp and launch, and checks that the splash is the first activity, that the
 * next one started is the main menu, that the splash is finishing by then, and that level data has
 * loaded with three map files.
 */
package com.calvotro.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvotro.ro.activity.LaunchActivity;
import com.calvotro.ro.activity.TitleActivity;
import com.calvotro.ro.level.LevelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the splash, then the main menu that opens by itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void splashLoadsTheGameAndOpensTheMenu() throws Exception {
		Program.setUp();
		Activity splash = Program.launch();
		assertTrue(splash instanceof TitleActivity);
		Activity menu = Program.follow(2000);
		assertTrue(menu instanceof LaunchActivity);
		assertTrue(splash.isFinishing());
		assertTrue(LevelManager.dataLoaded);
		assertEquals(3, LevelManager.mapFiles.length);
	}
}
