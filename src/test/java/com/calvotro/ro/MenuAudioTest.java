/*
 * Records every MediaPlayer the program creates and checks that exactly one, looping and started,
 * exists once the menu shows. It then follows that player as the menu pauses, Extras opens, and
 * Extras pauses and resumes. The private SoundPool is read by reflection to check that the click
 * sound played.
 */
package com.calvotro.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.calvotro.ro.R;
import com.calvotro.ro.audio.AudioSystem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/**
 * The title music, loaded by the splash, loops under the menu screens, pauses and resumes with
 * them; their buttons click.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuAudioTest {

	@Test
	public void titleMusicFollowsTheMenuScreens() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		// Registered before the program starts, so the splash's player is caught too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Activity menu = Program.menu();
		// Exactly one player by the time the menu shows, so index 0 is the title player.
		assertEquals(1, players.size());
		MediaPlayer title = players.get(0);
		assertTrue(title.isLooping());
		assertEquals(State.STARTED, shadowOf(title).getState());

		Program.controller(menu).pause();
		assertEquals(State.PAUSED, shadowOf(title).getState());
		menu.findViewById(R.id.launchLevelSelect).performClick();
		Activity extras = Program.follow(0);
		assertEquals(State.STARTED, shadowOf(title).getState());
		Program.controller(extras).pause();
		assertEquals(State.PAUSED, shadowOf(title).getState());
		Program.controller(extras).resume();
		assertEquals(State.STARTED, shadowOf(title).getState());

		// soundPool is private in AudioSystem, so it is read by reflection.
		Field pool = AudioSystem.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		assertTrue(shadowOf((SoundPool) pool.get(AudioSystem.instance)).wasResourcePlayed(com.calvotro.odyssey.R.raw.ui_click));
	}
}
