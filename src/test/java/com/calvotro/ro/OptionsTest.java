/*
 * Reaches Options from the menu through Extras and drives its preferences. It covers the music
 * volume dialog's seek bar, the sound switch, the hardware acceleration switch on a device flagged
 * as lacking it, and the control layout dialog. Each result is checked in the stored preferences
 * and in the live audio or media state. Preference rows are clicked by key through the list
 * adapter, and dialogs are found by title.
 */
package com.calvotro.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.calvotro.ro.activity.OptionsActivity;
import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.prefs.PrefsManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/**
 * Extras, then Options: the music volume set in its dialog is stored and reaches the audio system;
 * the sound switch, the hardware acceleration warning and the control layout dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionsTest {

	@Test
	public void musicVolumeReachesTheAudioSystem() throws Exception {
		Activity menu = Program.menu();
		menu.findViewById(R.id.launchLevelSelect).performClick();
		Activity extras = Program.follow(0);
		extras.findViewById(R.id.extrasOptions).performClick();
		PreferenceActivity options = (PreferenceActivity) Program.follow(0);
		assertTrue(options instanceof OptionsActivity);

		AlertDialog volume = open(options, "optMusicVolume", "Music Volume");
		// The SeekBar is found by walking the dialog's view tree. A progress of 40 is stored as
		// given and reaches the audio system as 40 / 100 = 0.4.
		find(volume.getWindow().getDecorView(), SeekBar.class).setProgress(40);
		Program.press(volume, AlertDialog.BUTTON_POSITIVE);
		assertEquals(40, PrefsManager.instance.prefs.getInt("optMusicVolume", 0));
		assertEquals(0.4f, AudioSystem.instance.getMusicVolume(), 0.001f);
	}

	@Test
	public void switchesAndDialogsAreStoredAndApplied() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		// Catches the title player as it is created, so index 0 is that player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Activity menu = Program.menu();
		menu.findViewById(R.id.launchLevelSelect).performClick();
		Program.follow(0).findViewById(R.id.extrasOptions).performClick();
		PreferenceActivity options = (PreferenceActivity) Program.follow(0);
		MediaPlayer title = players.get(0);

		// Sound off pauses the music, sound on plays it again.
		click(options, "optEnableSound");
		assertEquals(State.PAUSED, shadowOf(title).getState());
		click(options, "optEnableSound");
		assertEquals(State.STARTED, shadowOf(title).getState());

		// Hardware acceleration on a device without it warns; No turns it off again.
		ScreenMetrics.INSTANCE.hardwareAccelerationUnsupported = true;
		click(options, "optHardwareAcceleration");
		Program.press(Program.dialog("Hardware Acceleration"), AlertDialog.BUTTON_NEGATIVE);
		// The default passed here is true, so a false can only come from a stored value.
		assertFalse(PrefsManager.instance.prefs.getBoolean("optHardwareAcceleration", true));
		assertFalse(((CheckBoxPreference) options.findPreference("optHardwareAcceleration")).isChecked());

		// The second control layout is stored, and closes its dialog.
		AlertDialog layout = open(options, "controlconfig", "Choose a control layout");
		layout.findViewById(R.id.control_layout_button1).performClick();
		// Runs what the click posted before the stored value and the dialog state are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, PrefsManager.instance.prefs.getInt("optControlPosition", 0));
		assertFalse(layout.isShowing());
	}

	/**
	 * Idles the looper before and after the click, so the list has its rows and the click's work
	 * has run. Every row whose key matches is clicked, and nothing happens if none matches.
	 */
	private static void click(PreferenceActivity options, String key) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = options.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				shadowOf(list).performItemClick(i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the preference with the given key in the options list; returns its dialog. */
	static AlertDialog open(PreferenceActivity options, String key, String title) throws InterruptedException {
		click(options, key);
		return Program.dialog(title);
	}
	/**
	 * Depth-first search that checks the root itself first and returns the first view of the given
	 * type, or null if there is none.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
