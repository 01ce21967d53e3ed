package com.calvotro.ro.audio;

import com.calvotro.ro.log.Logger;

/**
 * Marks a non-looping sound as no longer playing and rewinds its player.
 */
class SoundCompletionListener extends SafeOnCompletionListener {

	Sound sound;

	SoundCompletionListener(Sound sound, SafeMediaPlayer player) {
		super(player);
		this.sound = sound;
	}

	@Override
	public void onCompleted(SafeMediaPlayer player) {
		// Looping sounds stay marked playing and are not rewound.
		if (!sound.definition.loop) {
			sound.playing = false;
			// Rewind the player so it can be played again
			if (player != null) {
				// Rewinding leaves the state at completed (128), from which play may start again.
				if (!player.rewind()) {
					Logger.error(getClass(), 
							"Failed to reset media player.  State is " + player.state);
				}
			}
		}
	}
}
