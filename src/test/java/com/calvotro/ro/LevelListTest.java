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
 * Menu Continue: before the first level is completed, its row shows no mark, even a row recycled
 * from the current level. With it completed, the list marks and numbers each level, refuses the
 * secret and the locked one, and plays the completed one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelListTest {

	@Test
	public void listMarksLevelsAndPlaysOnlyAPlayableOne() throws Exception {
		Activity menu = Program.menu();
		GameSession.state.setMaxLevel(2);
		GameSession.state.save();
		ListMapsActivity list = open(menu);
		ListView plain = list.getListView();
		assertEquals(R.drawable.icon_player, icon(plain, 1));
		View reused = list.getListAdapter().getView(0, plain.getChildAt(1), plain);
		assertNull(((BitmapDrawable) ((ImageView) reused.findViewById(R.id.levelIcon)).getDrawable()).getBitmap());
		list.finish();
		Program.follow(0);

		LevelData first = new LevelData(0);
		first.init(menu);
		first.setStatus(1);
		first.save();
		list = open(menu);
		ListView rows = list.getListView();
		Program.shot(list);
		assertEquals(R.drawable.icon_tick, icon(rows, 0));
		assertEquals(R.drawable.icon_player, icon(rows, 1));
		assertEquals(R.drawable.icon_lock, icon(rows, 2));
		for (int i = 0; i < 3; i++) {
			ImageView number = rows.getChildAt(i).findViewById(R.id.levelIndex);
			assertNotNull(((BitmapDrawable) number.getDrawable()).getBitmap());
		}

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

	/** Menu Continue: the level list, once its rows show. */
	private static ListMapsActivity open(Activity menu) throws InterruptedException {
		menu.findViewById(R.id.launchContinue).performClick();
		ListMapsActivity list = (ListMapsActivity) Program.follow(0);
		assertTrue(Program.until(() -> list.getListView().getCount() == 3, 5000));
		Program.run(list, 100);
		return list;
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
