/*
 * Plays the third level from the Continue list three times. The first two runs have no full
 * version installed, and the "more levels" dialog either closes the game or opens the market page
 * for the full package. The third run installs a package under the full name, and the full-game
 * dialog appears instead. The licence dialog on the menu is dismissed first, and the progress
 * saved beforehand is shared by every run.
 */
package com.calvotro.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.calvotro.ro.activity.GameActivity;
import com.calvotro.ro.activity.ListMapsActivity;
import com.calvotro.ro.session.GameSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The trial: the level that needs the licence is refused and the "more levels" dialog offers the
 * full version; with the full version installed, the full-game dialog shows instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrialTest {

	@Test
	public void licensedLevelIsRefusedInTheTrial() throws Exception {
		Activity menu = Program.menu();
		// Dismisses the failed-licence dialog the menu shows, so later dialog lookups find the
		// level's dialog.
		Program.press(Program.dialog("Licence Check Failed"), AlertDialog.BUTTON_NEGATIVE);
		GameSession.state.setMaxLevel(3);
		GameSession.state.save();

		Activity game = playThird(menu);
		Program.press(Program.dialog("Want More Levels?"), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
		Program.endFinished();

		game = playThird(menu);
		Program.press(Program.dialog("Want More Levels?"), AlertDialog.BUTTON_POSITIVE);
		// The positive button starts an activity whose data is the market URI of the full package;
		// the shadow application records it.
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.calvotro.ro.full", market.getDataString());
		// Choosing the market does not finish the game, so the test finishes it itself.
		game.finish();
		Program.endFinished();

		PackageInfo full = new PackageInfo();
		full.packageName = "com.calvotro.ro.full";
		// Registers a package under the full name with the shadow package manager, which is enough
		// for the game to show "No More Levels".
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(full);
		game = playThird(menu);
		Program.press(Program.dialog("No More Levels"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	/** Continue, then the third level of the list, which needs the licence. */
	private static Activity playThird(Activity menu) throws InterruptedException {
		menu.findViewById(R.id.launchContinue).performClick();
		ListMapsActivity list = (ListMapsActivity) Program.follow(0);
		ListView rows = list.getListView();
		Program.until(() -> rows.getCount() == 3, 5000);
		// Index 2 is the third row, the level that needs the licence.
		shadowOf(rows).performItemClick(2);
		Activity game = Program.follow(0);
		assertTrue(game instanceof GameActivity);
		Program.endFinished();
		return game;
	}
}
