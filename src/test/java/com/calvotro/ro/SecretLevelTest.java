/*
 * Walks from the main menu to the extras screen and runs the secret-level unlock twice, each time
 * with the next sign-in call set to fail. The first visit is cancelled; the second retries and
 * confirms success. ShadowDialog's list of shown dialogs then counts the dialogs by title across
 * both visits. Finally the test opens the level list from Continue, picks the second row and waits
 * for the physics thread, checking that the secret level is the one loaded.
 */
package com.calvotro.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.calvotro.ro.activity.GameActivity;
import com.calvotro.ro.fb.FacebookActivity;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.session.GameController;
import com.calvotro.ro.session.GameSession;
import com.facebook.android.Facebook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Extras, Unlock Secret Level: a failed sign-in offers a retry, the wall post writes the progress
 * marker, and the secret level then plays from the list. An ended visit hears nothing of the
 * next one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecretLevelTest {

	@Test
	public void unlockOpensTheSecretLevel() throws Exception {
		Activity menu = Program.menu();
		GameSession.state.setMaxLevel(2);
		GameSession.state.save();
		menu.findViewById(R.id.launchLevelSelect).performClick();
		Activity extras = Program.follow(0);
		// Nothing is stored yet; the successful unlock is what writes this marker.
		assertFalse(LevelManager.hasProgress(extras));

		// A failed sign-in, then Cancel.
		Facebook.failNextCall = true;
		Activity facebook = unlock(extras);
		Program.press(Program.dialog("Oops!"), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(facebook.isFinishing());
		Program.endFinished();

		// Again: a failed sign-in, then Try again. The ended first visit hears nothing.
		Facebook.failNextCall = true;
		facebook = unlock(extras);
		Program.press(Program.dialog("Oops!"), AlertDialog.BUTTON_POSITIVE);
		Program.press(Program.dialog("Secret Level Unlocked!"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(facebook.isFinishing());
		assertTrue(LevelManager.hasProgress(extras));
		// Counts cover the whole test: one "Oops!" for each failed sign-in, and a single success
		// dialog, so the finished first visit showed none.
		assertEquals(2, shown("Oops!"));
		assertEquals(1, shown("Secret Level Unlocked!"));
		// After a pause and a resume, the unlock button must stay hidden now that progress is
		// stored.
		Program.controller(extras).pause().resume();
		assertEquals(View.GONE, extras.findViewById(R.id.feedbackView).getVisibility());

		extras.finish();
		Program.endFinished();
		menu.findViewById(R.id.launchContinue).performClick();
		ListView rows = ((android.app.ListActivity) Program.follow(0)).getListView();
		// The list fills in the background; wait up to 5000 for all three rows.
		Program.until(() -> rows.getCount() == 3, 5000);
		// Index 1 is the second row, which must load the level named "Hidden Passage".
		shadowOf(rows).performItemClick(1);
		Activity game = Program.follow(0);
		assertTrue(game instanceof GameActivity);
		// Run the game in rounds of 100, at most 100 rounds, until the controller has a physics
		// thread.
		for (int i = 0; i < 100 && GameController.instance.physicsThread == null; i++) {
			Program.run(game, 100);
		}
		assertNotNull(GameController.instance.physicsThread);
		assertEquals("Hidden Passage", LevelManager.INSTANCE.getCurrentLevel().levelName);
	}

	/**
	 * Counts every dialog shown so far with that title; contentEquals is used because getTitle
	 * returns a CharSequence. Each shown dialog is cast to AlertDialog.
	 */
	private static long shown(String title) {
		return ShadowDialog.getShownDialogs().stream()
			.filter(d -> title.contentEquals(shadowOf((AlertDialog) d).getTitle())).count();
	}

	/**
	 * Requires the unlock button to be visible, clicks it, confirms the prompt and returns the
	 * activity started next, which must be the sign-in screen.
	 */
	private static Activity unlock(Activity extras) throws InterruptedException {
		View button = extras.findViewById(R.id.feedbackView);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		Program.press(Program.dialog("Unlock Secret Level!"), AlertDialog.BUTTON_POSITIVE);
		Activity facebook = Program.follow(0);
		assertTrue(facebook instanceof FacebookActivity);
		return facebook;
	}
}
