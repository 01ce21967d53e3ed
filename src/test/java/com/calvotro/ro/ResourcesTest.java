/*
 * Inflates each screen layout and checks that every id a screen looks up resolves to a view of the
 * class it is cast to. It then checks that fixed integer ids, and the ids in Styleable.viewAttrs,
 * name resource entries whose names match the field names that hold those ints in the odyssey R
 * classes. assertViews reads its arguments as alternating id and class pairs. The two tests share
 * nothing but the application Robolectric provides.
 */
package com.calvotro.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.calvotro.odyssey.Styleable;
import com.calvotro.ro.reflect.StaticFieldAccess;
import com.calvotro.ro.render.view.LaunchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The layouts hold the views their screens look up, of the types the screens cast them to, and
 * the ids the code reaches through com.calvotro.odyssey.R or as literals name the same resources
 * in the app's table.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest {

	/**
	 * The arguments must come as id then class, repeated; a trailing id with no class after it
	 * would make idsAndTypes[i + 1] throw.
	 */
	private static void assertViews(int layout, Object... idsAndTypes) {
		// Inflating with a null parent gives the layout's own root, so findViewById searches only
		// this layout.
		View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
		for (int i = 0; i < idsAndTypes.length; i += 2) {
			View view = root.findViewById((Integer) idsAndTypes[i]);
			// isInstance is false for null, so a missing id fails just as a view of the wrong
			// class does; the message gives the raw id and layout ints.
			assertTrue(idsAndTypes[i] + " in " + layout, ((Class<?>) idsAndTypes[i + 1]).isInstance(view));
		}
	}

	@Test
	public void layoutsHoldTheViewsTheScreensLookUp() {
		assertViews(R.layout.launch, R.id.launchSurface, LaunchView.class, R.id.launchStart, View.class, R.id.launchContinue, View.class,
				R.id.launchExit, View.class, R.id.launchLevelSelect, View.class, R.id.launchBuyFullGame, View.class, R.id.launchPlay, View.class);
		assertViews(R.layout.extras, R.id.extrasSurface, LaunchView.class, R.id.extrasOptions, View.class, R.id.extrasSpecial, View.class,
				R.id.extrasCredits, View.class, R.id.feedbackView, View.class);
		assertViews(R.layout.feedback, R.id.feedbackCancel, Button.class, R.id.feedbackSubmit, Button.class,
				R.id.feedbackTopics, RadioGroup.class, R.id.feedbackText, EditText.class, R.id.feedbackEmail, EditText.class);
		assertViews(R.layout.game_surface, R.id.gameSurfaceFlipper, ViewFlipper.class);
		assertViews(R.layout.maplist, android.R.id.list, ListView.class);
		// The row layout comes from the odyssey R, while its child ids come from this package's R;
		// both must resolve to the same table entries.
		assertViews(com.calvotro.odyssey.R.layout.selectlist_row, R.id.levelName, ImageView.class, R.id.levelIndex, ImageView.class,
				R.id.levelIcon, ImageView.class);
		assertViews(R.layout.control_layout, R.id.control_layout_button0, ImageButton.class, R.id.control_layout_button1, ImageButton.class);
		// With no pairs, this only proves the layout inflates without throwing.
		assertViews(R.layout.facebook);
		// A fresh inflation of the feedback layout, which must ship at least one topic inside the
		// radio group.
		assertTrue(((RadioGroup) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.feedback, null)
				.findViewById(R.id.feedbackTopics)).getChildCount() > 0);
	}

	@Test
	public void literalAndAttributeIdsNameTheirOdysseyResources() {
		Context context = RuntimeEnvironment.getApplication();
		// Dialogs, LevelAdapter and TouchControls use these as literal ints; GradientTextView reads Styleable.viewAttrs.
		int[] drawables = { 2130837596, 2130837597, 2130837598, 2130837599, 2130837600, 2130837611, 2130837735, 2130837738, 2130837739,
				2130837740, 2130837741, 2130837742, 2130837745, 2130837746, 2130837747, 2130837750, 2130837751 };
		for (int id : drawables) {
			// getStaticFieldName finds the odyssey R.drawable field that holds the int, and the
			// table must report the same entry name, so each literal and its field agree.
			assertEquals(StaticFieldAccess.getStaticFieldName(id, com.calvotro.odyssey.R.drawable.class), context.getResources().getResourceEntryName(id));
		}
		for (int id : new int[] { 2131230742, 2131230743, 2131230744, 2131230745 }) {
			assertEquals(StaticFieldAccess.getStaticFieldName(id, com.calvotro.odyssey.R.string.class), context.getResources().getResourceEntryName(id));
		}
		// The literal layout id must be the row layout that the level list inflates.
		assertEquals("selectlist_row", context.getResources().getResourceEntryName(2130903050));
		// Each attribute id in Styleable.viewAttrs must likewise match its odyssey R.attr field
		// name.
		for (int id : Styleable.viewAttrs) {
			assertEquals(StaticFieldAccess.getStaticFieldName(id, com.calvotro.odyssey.R.attr.class), context.getResources().getResourceEntryName(id));
		}
	}
}
