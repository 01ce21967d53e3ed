package com.calvotro.ro.audio;

import android.media.MediaPlayer;

/**
 * Marks the player as completed and hands it on to the subclass.
 */
public abstract class SafeOnCompletionListener implements
		MediaPlayer.OnCompletionListener {

	private SafeMediaPlayer player;

	public SafeOnCompletionListener(SafeMediaPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer m) {
		// Set before the subclass runs, so a rewind from onCompleted sees 128 and succeeds.
		player.state = 128;
		onCompleted(player);
	}

	public abstract void onCompleted(SafeMediaPlayer player);

}
