package com.calvotro.ro.audio;

import android.content.Context;

/**
 * Base class for media players.
 */
public abstract class AbstractMediaPlayer {

	// Player state: 1 on creation, 4 preparing, 8 prepared, 16 started,
	// 32 paused, 64 stopped, 128 playback completed
	protected int state = 1;

	public AbstractMediaPlayer() {

	}

	/**
	 * Called once per media sound. The sound is passed so the player's callbacks can reach it.
	 */
	public abstract void prepare(Context context, Sound sound,
			float volume, int resource);

	public abstract void setLooping(boolean loop);

	public abstract boolean pause();

	public abstract boolean play();

	/**
	 * With reset true, the player should be left ready to play again, not just stopped.
	 */
	public abstract boolean stop(boolean reset);

	public abstract void release();

	public abstract void setVolume(float l, float r);

	public abstract void markForReset();
}
