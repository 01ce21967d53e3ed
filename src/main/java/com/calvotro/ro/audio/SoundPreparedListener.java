package com.calvotro.ro.audio;

/**
 * Prepared listener bound to a sound.
 */
class SoundPreparedListener extends SafeOnPreparedListener {

	/**
	 * Kept for the sound. The base class only records the prepared state.
	 */
	Sound sound;

	public SoundPreparedListener(Sound sound, SafeMediaPlayer player) {
		super(player);
		this.sound = sound;
	}
}
