package com.calvotro.ro.audio;

import android.content.Context;
import android.media.SoundPool;

import com.calvotro.odyssey.R;
import com.calvotro.odyssey.core.template.xml.SoundDefinition;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.reflect.StaticFieldAccess;

/**
 * Plays a sound through either a sound pool or a media player.
 */
public final class Sound {
	protected SoundDefinition definition;
	private SoundPool soundPool;
	private AbstractMediaPlayer mediaPlayer;
	/**
	 * 0 means no active pool stream. SoundPool.play also returns 0 when it fails.
	 */
	private int streamId = 0;
	protected boolean playing = false;
	private boolean paused = false;
	private boolean loaded = false;
	protected long startTime = -1;
	protected long endTime = -1;
	protected float volume = 1;
	public int soundId = -1;

	public Sound() {
	}

	/**
	 * Sets the sound pool to use for sound playback.
	 * 
	 * @param pool
	 */
	public final void setSoundPool(SoundPool pool) {
		this.soundPool = pool;
	}

	/**
	 * Sets the definition to use.  This is used to extract ids, volumes
	 * and other properties.
	 * 
	 * @param sd
	 */
	public final void setDefinition(SoundDefinition sd) {
		this.definition = sd;
	}

	/**
	 * Loads the sound file using the given context.
	 * 
	 * @param ctx
	 */
	public void load(Context ctx, float vol) {
		// Sound resource id
		int resId = ((Integer) StaticFieldAccess.getStaticFieldValue(
				definition.resource, R.raw.class)).intValue();

		// For example, a definition volume of 0.5 with music volume 0.3 gives 0.15.
		volume = definition.volume * vol;

		if (definition.media) {
			mediaPlayer = MediaPlayerFactory.instance.create(definition.loop);
			mediaPlayer.prepare(ctx, this, volume, resId);
			mediaPlayer.setLooping(definition.loop);
		} else {
			if (soundPool != null)
				definition.soundPoolId = soundPool.load(ctx, resId, 1);
		}

		// Every other method does nothing until this flag is set.
		loaded = true;
	}

	/**
	 * Calculates and applies volume relative to the base sound volume.
	 * 
	 * @param volume
	 */
	public final void applyVolume(float volume) {
		// The value is relative to the definition volume, so 1 restores the volume the definition
		// sets.
		setVolume(definition.volume * volume);
	}

	/**
	 * Sets sound volume.
	 * 
	 * @param volume
	 */
	public final void setVolume(float volume) {
		this.volume = volume;
		if (definition.media) {
			if (mediaPlayer != null) {
				mediaPlayer.setVolume(this.volume, this.volume);
			}
		} else if (streamId != 0) {
			soundPool.setVolume(streamId, this.volume, this.volume);
		}
	}

	/**
	 * Pauses the sound.
	 */
	public final void pause() {
		if (loaded) {
			// Set first, but the stop(true) branch clears it again for a sound that is not
			// playing.
			paused = true;
			if (playing) {
				if (definition.media) {
					mediaPlayer.pause();
				} else if (streamId != 0) {
					soundPool.pause(streamId);
				}
			} else {
				// A sound that is not playing is stopped and rewound instead of paused.
				stop(true);
			}
		}
	}

	/**
	 * Resumes the sound.
	 */
	public final void resume() {
		// Resume also needs playing, so a stopped sound stays silent.
		if (loaded && paused && playing) {
			if (definition.media) {
				mediaPlayer.play();
			} else if (streamId != 0) {
				soundPool.resume(streamId);
			}
			paused = false;
		}
	}

	/**
	 * Stops the sound.
	 * 
	 * Nothing happens unless the sound has been loaded.
	 */
	public final void stop(boolean reset) {
		if (loaded) {
			if (definition.media) {
				if (!mediaPlayer.stop(reset)) {
					Logger.error(getClass(), 
						"Failed to stop media player. State is " + mediaPlayer.state);
				}
			} else if (streamId != 0) {
				soundPool.stop(streamId);
				streamId = 0;
			}
			playing = false;
			paused = false;
		}
	}

	/**
	 * Plays the sound.  A looping sound that is already playing is left alone.
	 */
	public final void play() {
		// Non-looping sounds restart on every call. A looping sound that is already playing is
		// left alone.
		if (loaded && (!definition.loop || !playing)) {
			if (definition.media) {
				mediaPlayer.play();
				playing = true;
			} else {
				// The previous pool stream is stopped so each sound has at most one stream.
				if (streamId != 0)
					soundPool.stop(streamId);
				streamId = soundPool.play(definition.soundPoolId, volume,
						volume, 1, definition.loop ? -1 : 0, 1f);
				// A one-shot pool sound is never marked playing, so a later pause stops its stream
				// instead of pausing it.
				playing = definition.loop;
			}
		}
	}

	public final boolean isPaused() {
		return paused;
	}

	public final void release() {
		// Stopped without reset before its player or sample is freed. Afterwards loaded is false,
		// so later calls do nothing.
		this.stop(false);
		if (definition != null) {
			if (definition.media && mediaPlayer != null) {
				mediaPlayer.release();
			} else if (definition.soundPoolId >= 0 && soundPool != null) {
				soundPool.unload(definition.soundPoolId);
			}
		}
		loaded = false;
	}
}
