package com.calvotro.ro.audio;

import android.media.MediaPlayer;

/**
 * Releases a media player that reported an error and marks it for reset.
 */
public class SoundErrorListener implements MediaPlayer.OnErrorListener {

	Sound sound;
	AbstractMediaPlayer player;

	public SoundErrorListener(Sound sound, AbstractMediaPlayer mediaPlayer) {
		this.sound = sound;
		this.player = mediaPlayer;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The player is released here and rebuilt on the wrapper's next checked call.
		mp.release();
		player.markForReset();
		// Returning true marks the error as handled, so MediaPlayer does not call the completion
		// listener.
		return true;
	}

}
