/*
 * Starts the program without the full package on a keyboard device and walks the main menu. It
 * retries and then dismisses the licence dialog, lets the keyboard prompt lead to Options, and
 * clicks each button in turn. It then saves progress and restarts the menu to check Continue and
 * Start's confirm. Each dialog is awaited by title, so they must be answered in this order.
 */
package com.calvotro.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.calvotro.ro.activity.ExtrasActivity;
import com.calvotro.ro.activity.HelpActivity;
import com.calvotro.ro.activity.LaunchActivity;
import com.calvotro.ro.activity.ListMapsActivity;
import com.calvotro.ro.activity.OptionsActivity;
import com.calvotro.ro.session.GameSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main menu on a device with a hardware keyboard, in the trial: the first-run keyboard prompt,
 * the licence verify, and each button and BACK.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+qwerty")
public class MainMenuTest {

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		Activity menu = Program.menu();
		assertTrue(menu instanceof LaunchActivity);

		// The licence check refuses: Retry asks again, Play Trial closes the dialog.
		AlertDialog licence = Program.dialog("Licence Check Failed");
		Program.press(licence, AlertDialog.BUTTON_POSITIVE);
		// Retry should show the same dialog object again, and ShadowDialog records each showing,
		// so the count reaches 2. The count is only waited on, for up to 3 s, not asserted.
		Program.until(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d == licence).count() == 2, 3000);
		Program.press(Program.dialog("Licence Check Failed"), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(licence.isShowing());

		// First run with a keyboard: Yes opens the options.
		Program.press(Program.dialog("Hardware Keyboard Detected"), AlertDialog.BUTTON_POSITIVE);
		// follow(0) starts the activity the Yes asked for without idling the looper any further.
		assertTrue(Program.follow(0) instanceof OptionsActivity);

		// Continue is hidden while no progress has been saved.
		assertEquals(View.GONE, menu.findViewById(R.id.launchContinue).getVisibility());
		assertTrue(open(menu, R.id.launchLevelSelect) instanceof ExtrasActivity);
		assertTrue(open(menu, R.id.launchPlay) instanceof HelpActivity);
		// Buy is seen as the next started intent, a market URI for the full package, rather than
		// as an activity to follow.
		menu.findViewById(R.id.launchBuyFullGame).performClick();
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.calvotro.ro.full", market.getDataString());
		menu.findViewById(R.id.launchExit).performClick();
		assertTrue(menu.isFinishing());

		// With progress, Continue shows and opens the level list, and Start asks first.
		GameSession.state.setMaxLevel(1);
		GameSession.state.save();
		menu = Program.start(LaunchActivity.class.getName(), new Intent());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.launchContinue).getVisibility());
		assertTrue(open(menu, R.id.launchContinue) instanceof ListMapsActivity);
		menu.findViewById(R.id.launchStart).performClick();
		Program.press(Program.dialog("Start New Game?"), AlertDialog.BUTTON_POSITIVE);
		// Start's confirm opens help for a result, so it appears in the for-result queue rather
		// than through getNextStartedActivity.
		assertEquals(HelpActivity.class.getName(), shadowOf(menu).getNextStartedActivityForResult().intent.getComponent().getClassName());
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
	}

	/**
	 * Clicks a menu button and starts the activity it asked for, or returns null if it asked for
	 * none.
	 */
	private static Activity open(Activity menu, int button) {
		menu.findViewById(button).performClick();
		return Program.follow(0);
	}
}
