/*
 * Binds a key in the options screen, reached from the keyboard dialog the menu shows. It then
 * starts a game through the help screen and presses that key on the game activity.
 */
package com.calvotro.ro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import com.calvotro.ro.activity.GameActivity;
import com.calvotro.ro.session.GameController;
import com.calvotro.ro.session.PlayerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * On a device with a keyboard: the key for Left set in the options' key dialog moves the player
 * in a running level.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+qwerty")
public class KeyConfigTest {

	@Test
	public void keySetInTheDialogMovesThePlayer() throws Exception {
		Activity menu = Program.menu();
		// The +qwerty qualifier gives the device a keyboard, and the menu is expected to show this
		// dialog; its positive button leads to the options.
		Program.press(Program.dialog("Hardware Keyboard Detected"), AlertDialog.BUTTON_POSITIVE);
		PreferenceActivity options = (PreferenceActivity) Program.follow(0);
		AlertDialog keys = OptionsTest.open(options, "keyconfig", "Keyboard Controls");
		Button left = OptionsTest.find(keys.getWindow().getDecorView(), Button.class);
		// Clicking the Left button and then sending A down and up binds A to Left; the positive
		// button keeps the binding.
		left.performClick();
		keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		keys.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		Program.press(keys, AlertDialog.BUTTON_POSITIVE);
		options.finish();

		menu.findViewById(R.id.launchStart).performClick();
		Activity help = Program.follow(0);
		for (int i = 0; i < 10 && !help.isFinishing(); i++) {
			help.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		}
		// The menu's result for the help screen is delivered by hand with RESULT_OK, and the game
		// is expected to start from it.
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		Activity game = Program.follow(0);
		assertTrue(game instanceof GameActivity);
		// Up to 100 steps of 100 ms wait for the physics thread to exist before the player's
		// position is read.
		for (int i = 0; i < 100 && GameController.instance.physicsThread == null; i++) {
			Program.run(game, 100);
		}
		Program.run(game, 500);
		float x = PlayerHolder.instance.player.body.position.x;
		game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		Program.run(game, 1000);
		Program.shot(game);
		// A move left of more than half a unit shows that the bound A key reached the player.
		assertTrue(PlayerHolder.instance.player.body.position.x < x - 0.5f);
	}
}
