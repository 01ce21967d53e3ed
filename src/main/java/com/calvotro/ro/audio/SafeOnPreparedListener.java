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
		// Completes a prepareAsync (4). A player from MediaPlayer.create is marked prepared at
		// once and may already be started when its late callback arrives, so it is left as is.
		if (player.state == 4) {
			player.state = 8;
		}
	}
}
