package com.calvotro.ro.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.odyssey.core.template.xml.SoundDefinition;
import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.level.Level;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.prefs.PrefsManager;
import com.calvotro.ro.session.ActivityListener;
import com.calvotro.ro.util.IndexedTable;
import com.calvotro.ro.reflect.StaticFieldAccess;

import java.util.Collection;

/**
 * Holds all sounds in a table indexed by sound id, so a sound id is also its table index.
 */
public class AudioSystem extends ActivityListener {

	public static final AudioSystem instance = new AudioSystem();

	private SoundPool soundPool;
	private SharedPreferences settings;
	private final IndexedTable sounds;
	boolean initialized = false;
	boolean disabled = false;
	float musicVolume = 1f;
	float effectsVolume = 1f;

	public AudioSystem() {
		sounds = new IndexedTable(CoreFlags.soundCapacity);
	}

	public final float getMusicVolume() {
		return musicVolume;
	}

	@Override
	public final void onAttach(final Context context) {
		settings = PrefsManager.instance.prefs;

		// Stored as percent, so the default 30 gives 0.3 for music and 100 gives 1.0 for effects.
		musicVolume = (settings.getInt("optMusicVolume", 30) / 100f);
		effectsVolume = (settings.getInt("optEffectsVolume", 100) / 100f);
		// Settings are re-read on every call. The pool and the sounds are built only while not
		// initialized.
		disabled = !settings.getBoolean("optEnableSound", true);

		if (!initialized) {
			// The pool plays at most CoreFlags.maxStreams streams at once. The last argument is
			// the sample-rate quality, where 0 is the default.
			soundPool = new SoundPool(CoreFlags.maxStreams,
					AudioManager.STREAM_MUSIC, 0);

			// Sounds can only be created once the data is loaded
			if (LevelManager.dataLoaded) {
				for (SoundDefinition def : (Collection<SoundDefinition>) LevelManager.soundDefinitions
						.definitions.values()) {
					Sound sound = createSound(def);
					sound.setSoundPool(soundPool);
					// Non-global music is registered here but not loaded. Sound ignores play until
					// load has run.
					if (def.music && def.global) {
						// Global music and all effects are loaded up front
						sound.load(context, musicVolume);
					} else if (!def.music) {
						sound.load(context, effectsVolume);
					}
				}
			}

			// Set even when level data was not loaded, so later calls create no sounds until
			// destroy clears it.
			initialized = true;
		}

	}

	@Override
	public final void onActivityAttached(BaseActivity activity) {
		// Re-read the sound setting, which may have changed
		disabled = !settings.getBoolean("optEnableSound", true);
	}

	@Override
	public final void onDestroy() {
		if (Logger.isInfo()) {
			Logger.info(getClass(), "Destroying audio system");
		}

		// Each sound is released before the shared pool, because pool sounds unload their samples
		// from it.
		for (Object e : sounds.entries()) {
			if (e != null) {
				Sound sound = (Sound) e;
				sound.release();
			}
		}

		sounds.clear();
		// The pool exists only once onAttach has run; the application ends this system either way.
		if (soundPool != null) {
			soundPool.release();
		}
		// Cleared so the next onAttach builds a new pool and new sounds.
		initialized = false;
	}

	/**
	 * Creates a new sound and registers it with the audio system.
	 * 
	 * @param definition
	 * @return the registered sound
	 */
	public final Sound createSound(final SoundDefinition definition) {

		// Gets the id for the sound resource
		definition.id = ((Integer) StaticFieldAccess.getStaticFieldValue(
				definition.name, AudioTrack.class)).intValue();

		// A definition whose id is already in the table overwrites that entry.
		final Sound sound = new Sound();
		sound.setDefinition(definition);
		sound.soundId = definition.id;

		// Add the sound to the table, soundId is the index
		sounds.put(definition.id, sound);

		return sound;

	}

	public final void playSoundInView(final int soundId, final Element element) {
		// A null element plays the sound whatever is visible. Otherwise it plays only while the
		// element's body is in view.
		if (!disabled && (element == null || (element.body.inView))) {
			Sound sound = (Sound) sounds.get(soundId);
			if (sound != null) {
				sound.play();

			} else {
				Logger.warn(getClass(), "No sound found for " + soundId);
			}
		}
	}

	public final void pauseSound(int soundId) {
		if (disabled)
			return;
		Sound sound = (Sound) sounds.get(soundId);
		if (sound != null) {
			sound.pause();
		} else {
			Logger.warn(getClass(), "No sound found for " + soundId);
		}
	}

	/**
	 * A paused sound is resumed and any other sound is played. Resume acts only while the sound is
	 * still marked playing.
	 */
	public final void resumeOrPlaySound(int soundId) {
		if (disabled)
			return;

		Sound sound = (Sound) sounds.get(soundId);
		if (sound != null) {
			if (sound.isPaused()) {
				sound.resume();
			} else {
				sound.play();
			}
		} else {
			Logger.warn(getClass(), "No sound found for " + soundId);
		}
	}

	public final void playSoundAnywhere(int soundId) {
		playSoundInView(soundId, null);
	}

	public final void setMusicVolume(float volume) {
		// Kept for the level music, which is loaded later with getMusicVolume.
		musicVolume = volume;
		applyVolume(volume, true);
	}

	public final void setEffectsVolume(float volume) {
		applyVolume(volume, false);
	}

	/**
	 * Each matching sound's definition volume is scaled by this value. Only sounds whose music
	 * flag equals the argument change.
	 */
	private final void applyVolume(float volume, boolean music) {
		for (Object e : sounds.entries()) {
			if (e != null) {
				Sound sound = (Sound) e;
				if (sound.definition.music == music) {
					sound.applyVolume(volume);
				}
			}
		}
	}

	/**
	 * This does not check disabled, so sounds can be stopped while muted.
	 */
	public final void stopSound(int soundId) {
		Sound sound = (Sound) sounds.get(soundId);
		if (sound != null) {
			sound.stop(true);
		} else {
			Logger.warn(getClass(), "No sound found for " + soundId);
		}
	}

	public final Sound getSound(int soundId) {
		return (Sound) sounds.get(soundId);
	}

	@Override
	public final void onSuspend() {
	}

	@Override
	public final void onStop(final boolean configChanged) {
	}

	@Override
	public final void onPause() {
		// Sounds that are not playing are stopped with reset instead of paused (see Sound.pause).
		for (Object e : sounds.entries()) {
			if (e != null) {
				Sound sound = (Sound) e;
				sound.pause();
			}
		}
	}

	/**
	 * Does nothing when already disabled, including when sound is turned off in the settings.
	 */
	public final void mute() {
		if (disabled)
			return;
		this.onPause();
		disabled = true;
	}

	public final void unmute() {
		if (!disabled)
			return;
		// Must be cleared before onResume, which returns early while disabled.
		disabled = false;
		this.onResume();
	}

	/**
	 * Stops all sounds.
	 * 
	 * @param reset
	 *            passed on to each sound's stop
	 */
	public final void stopAll(boolean reset) {
		for (Object e : sounds.entries()) {
			if (e != null) {
				Sound sound = (Sound) e;
				sound.stop(reset);
			}
		}
	}

	@Override
	public final void onResume() {
		// While disabled, paused sounds stay paused.
		if (disabled)
			return;
		for (Object e : sounds.entries()) {
			if (e != null) {
				Sound sound = (Sound) e;
				sound.resume();
			}
		}
	}

	@Override
	public void onLevelLoaded(Level level) {
	}
}
