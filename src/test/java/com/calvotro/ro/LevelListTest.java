package com.calvotro.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calvotro.ro.activity.GameActivity;
import com.calvotro.ro.activity.ListMapsActivity;
import com.calvotro.ro.level.LevelData;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.session.GameController;
import com.calvotro.ro.session.GameSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Menu Continue with the first level completed: the list marks each level, refuses the secret and
 * the locked one, and plays the completed one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelListTest {

	@Test
	public void listMarksLevelsAndPlaysOnlyAPlayableOne() throws Exception {
		Activity menu = Program.menu();
		LevelData first = new LevelData(0);
		first.init(menu);
		first.setStatus(1);
		first.save();
		GameSession.state.setMaxLevel(2);
		GameSession.state.save();
		menu.findViewById(R.id.launchContinue).performClick();
		ListMapsActivity list = (ListMapsActivity) Program.follow(0);
		ListView rows = list.getListView();
		assertTrue(Program.until(() -> rows.getCount() == 3, 5000));
		Program.run(list, 100);
		Program.shot(list);
		assertEquals(R.drawable.icon_tick, icon(rows, 0));
		assertEquals(R.drawable.icon_player, icon(rows, 1));
		assertEquals(R.drawable.icon_lock, icon(rows, 2));

		// The current level, secret and without the unlock, and the locked one are refused.
		shadowOf(rows).performItemClick(1);
		shadowOf(rows).performItemClick(2);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		shadowOf(rows).performItemClick(0);
		Activity game = Program.follow(0);
		assertTrue(game instanceof GameActivity);
		assertTrue(list.isFinishing());
		for (int i = 0; i < 100 && GameController.instance.physicsThread == null; i++) {
			Program.run(game, 100);
		}
		assertNotNull(GameController.instance.physicsThread);
		assertEquals("First Steps", LevelManager.INSTANCE.getCurrentLevel().levelName);
	}

	/** The icon drawable that a row shows, of the list's four marks. */
	private static int icon(ListView rows, int position) {
		View row = rows.getChildAt(position);
		ImageView icon = row.findViewById(R.id.levelIcon);
		for (int res : new int[] {R.drawable.icon_tick, R.drawable.icon_fb, R.drawable.icon_lock, R.drawable.icon_player}) {
			if (((BitmapDrawable) icon.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeResource(row.getResources(), res))) {
				return res;
			}
		}
		return 0;
	}
}
