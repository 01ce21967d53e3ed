/*
 * Steps a fixed frame sequence against a clock and keeps each playback's progress in an
 * AnimationState, so one Animation can drive several states. Textures are resolved once by
 * loadTextures. start and then advance move a state's current frame forward by adding each frame's
 * duration to nextFrameTime. Non-looping playback calls stop at the end and stays on the last
 * frame.
 */
package com.calvotro.ro.render.graphics.sprite;

import com.calvotro.ro.log.Logger;
import com.calvotro.ro.render.graphics.Texture;
import com.calvotro.ro.render.graphics.TextureManager;
import com.calvotro.ro.util.CircularList;
import com.calvotro.ro.util.Cursor;

public class Animation {
	
	private CircularList frames;
	
	private boolean loop;
	
	/**
	 * Set even when some ids had no texture, so those lookups are never retried.
	 */
	private boolean texturesLoaded = false;
	
	/**
	 * Creates an animation from per-frame texture, delay and sound ids.
	 */
	public Animation(int[] textures, int[] delays, int[] sounds, int[] cease, boolean shouldLoop) {
		// Only textures and delays are checked against each other; sounds and cease need at least
		// as many entries as textures.
		assert textures.length == delays.length;
		frames = new CircularList(textures.length);
		loop = shouldLoop;
		for (int i = 0; i < textures.length; i++) {
			addFrame(textures[i], sounds[i], cease[i], delays[i]);
		}
	}
	
	public final void addFrame(int textureId, int soundId, int ceaseSoundId, int delay) {
		AnimationFrame frame = new AnimationFrame(textureId, soundId, ceaseSoundId, delay);
		frames.add(frame);
	}
	
	public final void loadTextures(final TextureManager manager) {
		if (!texturesLoaded) {
			final Cursor cur = frames.cursor();
			while (cur.hasNext()) {
				AnimationFrame frm = (AnimationFrame) cur.next();
				frm.texture = manager.getTexture(frm.textureId);
				if (frm.texture == null) {
					Logger.warn(getClass(), "No texture defined for id [" + frm.textureId + "]");
				}
			}
			cur.reset();
			texturesLoaded = true;
		}
	}
	
	/**
	 * Creates a new state with a newly initialized CircularList iterator for rendering.
	 * 
	 * @return the new state.
	 */
	public final AnimationState createState() {
		AnimationState state = new AnimationState();
		state.frameCursor = frames.createCursor();
		return state;
	}
	
	public final Texture currentTexture(final AnimationState state) {
		if (state.frameCursor == null) state.frameCursor = frames.createCursor();
		// Uses first(), so this is the opening frame's texture whatever frame the state is on.
		Texture tex = ((AnimationFrame) state.frameCursor.first()).getTexture();
		if (tex == null) Logger.error(getClass(), "No texture defained for animation frame 0.  Textures initialized == " + texturesLoaded);
		return tex;
	}
	
	public final synchronized void start(final AnimationState state, final long time) {
		state.finished = false;
		if (state.frameCursor == null) state.frameCursor = frames.createCursor();
		else state.frameCursor.reset();
		state.startFrame = (AnimationFrame) state.frameCursor.first();
		state.endFrame = (AnimationFrame) state.frameCursor.last();
		state.currentFrame = state.startFrame;
		// If first() gives no frame, active stays false. A 100 ms first frame started at time 1000
		// gives nextFrameTime 1100.
		if (state.currentFrame != null) {
			state.active = true;
			state.nextFrameTime = state.currentFrame.duration + time;
		}
	}
	
	/**
	 * active stays true; finished and the endFrame pin make later advance calls return the last
	 * frame.
	 */
	public final void stop(final AnimationState state) {
		if (state.active) {
			state.finished = true;
			state.nextFrameTime = -1;
			state.currentFrame = state.endFrame;
		}
	}
	
	/**
	 * Fast forwards a state to the correct position based on the time.
	 * 
	 * @param state the state to fast forward.
	 * @param time the time to base the fast forward on.
	 * @return the fast-forwarded state.
	 */
	public final AnimationFrame advance(final AnimationState state, final long time) {
		// Catches up over every frame boundary that time has passed in one call: nextFrameTime
		// 1100, time 1230 and 100 ms frames move two frames and end at 1300.
		if (state.active && !state.finished && time >= state.nextFrameTime) {
			if (loop) {
				while (time >= state.nextFrameTime) {
					state.currentFrame = (AnimationFrame) state.frameCursor.nextCyclic();
					state.nextFrameTime += state.currentFrame.duration;
				}
			} else {
				// With no next frame the state stops on endFrame rather than wrapping.
				if (state.frameCursor.hasNext()) {
					while (time >= state.nextFrameTime) {
						if (!state.frameCursor.hasNext()) {
							stop(state);
							break;
						}
						else {
							state.currentFrame = (AnimationFrame) state.frameCursor.next();
							state.nextFrameTime += state.currentFrame.duration;
						}
					}
				} else {
					stop(state);
				}
			}
		}
		return state.currentFrame;
	}
	
	public final Cursor getFrames() {
		return frames.cursor();
	}
	
}
