package com.calvotro.ro.audio;

import android.media.MediaPlayer;

/**
 * Marks the player as prepared.
 */
public abstract class SafeOnPreparedListener implements
		MediaPlayer.OnPreparedListener {

	SafeMediaPlayer player;

	public SafeOnPreparedListener(SafeMediaPlayer player) {
		this.player = player;
	}

	@Override
	public void onPrepared(MediaPlayer m) {
		// Runs after prepareAsync has set 4, so prepared (8) is the last value written.
		player.state = 8;
	}
}
