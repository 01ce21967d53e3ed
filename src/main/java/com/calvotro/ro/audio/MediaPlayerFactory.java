/*
 * Builds a new SafeMediaPlayer on each call through one shared instance.
 */
package com.calvotro.ro.audio;

public final class MediaPlayerFactory {

	public static final MediaPlayerFactory instance = new MediaPlayerFactory();

	public AbstractMediaPlayer create(boolean loops) {
		return new SafeMediaPlayer();
	}
}
