package com.calvotro.ro.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.calvotro.ro.crash.CrashReporter;
import com.calvotro.ro.log.Logger;

/**
 * Media player wrapper that tracks the player's state and recreates the
 * player when a call on it fails.
 */
public final class SafeMediaPlayer extends AbstractMediaPlayer {

	/**
	 * Stays null until prepare runs. Every other method assumes prepare has been called.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Set by the error listener. The next call that runs checkReset rebuilds the player first.
	 */
	protected boolean needsReset = false;
	private Context context;
	private int resourceId;
	private float volume;
	private SafeOnCompletionListener completionListener;
	private SafeOnPreparedListener preparedListener;
	private MediaPlayer.OnErrorListener errorListener;

	public SafeMediaPlayer() {
		mediaPlayer = null;
	}

	@Override
	public void prepare(Context context, Sound sound, float volume, int resource) {
		this.context = context;
		this.resourceId = resource;
		this.volume = volume;
		this.completionListener = new SoundCompletionListener(sound, this);
		this.preparedListener = new SoundPreparedListener(sound, this);
		this.errorListener = new SoundErrorListener(sound, this);
		createPlayer();
	}

	private final void createPlayer() {
		// Listeners and volume are applied again so a rebuilt player acts like the first.
		// MediaPlayer.create returns a prepared player, so it is playable at once.
		mediaPlayer = MediaPlayer.create(context, resourceId);
		state = 8;
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnErrorListener(errorListener);
		mediaPlayer.setVolume(volume, volume);
	}

	/**
	 * Public operations lock on this wrapper, so a rebuild cannot overlap another call. Nested
	 * calls such as stop calling pause re-enter the same lock.
	 */
	@Override
	public final synchronized void setVolume(float l, float r) {
		try {
			mediaPlayer.setVolume(l, r);
		} catch (Throwable e) {
			CrashReporter.logAndReport(this, e);
			// Any failure rebuilds the player rather than leaving it in an unknown state.
			recreatePlayer();
		}
	}

	private final synchronized void recreatePlayer() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Throwable e) {
				// A failed release is reported but does not stop the rebuild.
				CrashReporter.logAndReport(this, e);
			}
		}
		createPlayer();
	}

	@Override
	public final synchronized void setLooping(boolean loop) {
		try {
			mediaPlayer.setLooping(loop);
		} catch (Throwable t) {
			CrashReporter.logAndReport(this, t);
			recreatePlayer();
		}
	}

	@Override
	public final synchronized boolean pause() {
		try {
			// Runs first so a pending reset swaps in a new player before it is used.
			checkReset();
			// started or paused
			if (state == 16
					|| state == 32) {
				// Pausing a player that is already paused is accepted and returns true.
				mediaPlayer.pause();
				state = 32;
				return true;
			}
		} catch (Throwable e) {
			CrashReporter.logAndReport(this, e);

			recreatePlayer();
		}

		return false;
	}

	@Override
	public final synchronized void release() {
		try {
			mediaPlayer.release();
		} catch (Throwable t) {
			CrashReporter.logAndReport(this, t);
		}
	}

	@Override
	public final synchronized boolean play() {
		try {
			checkReset();
			if (isPlayable()) {
				mediaPlayer.start();
				state = 16;
				return true;
			} else {
				Logger.error(getClass(), "Cannot play sound.. state is " + state);
			}
		} catch (Throwable e) {
			CrashReporter.logAndReport(this, e);

			recreatePlayer();
		}

		return false;
	}

	/**
	 * Whether the player is in a state from which it may be started.
	 * 
	 * @return true if the player can be started
	 */
	public final boolean isPlayable() {
		// States 0, 1, 2, 4 and 64 cannot start. Prepared, started, paused and completed players
		// can.
		return state != 1
				&& state != 2
				&& state != 64
				&& state != 0
				&& state != 4;
	}

	/**
	 * Stops the player.
	 * 
	 * @param reset true to pause and rewind the player, or if that fails to
	 *              stop it and prepare it asynchronously
	 * 
	 * @return true if stop was successful
	 */
	@Override
	public final synchronized boolean stop(boolean reset) {
		try {
			checkReset();
			if (reset) {
				pause();
				// If rewinding works, the player stays paused at position 0 and can be played
				// again directly.
				if (rewind()) {
					return true;
				}

				// neither preparing nor prepared
				if (state != 4
						&& state != 8) {
					// A stopped player must be prepared again before it can start, so async
					// preparation follows.
					mediaPlayer.stop();
					state = 64;
					return prepareAsync();
				} else if (state == 64) {
					return prepareAsync();
				}
			} else if (state == 1
					|| state == 2
					|| state == 0) {
				Logger.error(getClass(), "Cannot stop, state is " + state);
			} else {
				mediaPlayer.stop();
				// After a plain stop, play is refused until prepareAsync runs.
				state = 64;
				return true;
			}
		} catch (Throwable t) {
			CrashReporter.logAndReport(this, t);

			recreatePlayer();
		}

		return false;
	}

	/**
	 * Seeks back to the start if the player is prepared, started, paused or
	 * completed.
	 * 
	 * @return true if the player was rewound
	 */
	public boolean rewind() {
		try {
			checkReset();
			if (state == 8
					|| state == 16
					|| state == 32
					|| state == 128) {
				mediaPlayer.seekTo(0);
				return true;
			}
		} catch (Throwable e) {
			CrashReporter.logAndReport(this, e);

			recreatePlayer();
		}

		return false;
	}

	/**
	 * Prepares the player asynchronously if it is in a state that allows it.
	 * 
	 * @return true if preparation was started
	 */
	public final synchronized boolean prepareAsync() {
		try {
			checkReset();
			if (state == 2
					|| state == 64) {
				// Set before the call so the prepared callback's write of 8 cannot be overwritten
				// by 4.
				state = 4;
				mediaPlayer.prepareAsync();
				return true;
			} else {
				Logger.error(getClass(), "Cannot prepareAsync, state is " + state);
			}
		} catch (Throwable e) {
			CrashReporter.logAndReport(this, e);
			recreatePlayer();
		}

		return false;
	}

	private final void checkReset() {
		// State 0 also forces a rebuild, even without a pending reset.
		if (needsReset || state == 0) {
			needsReset = false;
			// The old player is released before the new one is built.
			recreatePlayer();
		}
	}

	@Override
	public void markForReset() {
		needsReset = true;
	}
}
