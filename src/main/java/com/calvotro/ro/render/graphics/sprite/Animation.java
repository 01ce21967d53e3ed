package com.calvotro.ro.render.graphics.sprite;

import com.calvotro.ro.log.Logger;
import com.calvotro.ro.render.graphics.Texture;
import com.calvotro.ro.render.graphics.TextureManager;
import com.calvotro.ro.util.CircularList;
import com.calvotro.ro.util.Cursor;

public class Animation {
	
	private CircularList frames;
	
	private boolean loop;
	
	private boolean texturesLoaded = false;
	
	/**
	 * Creates an animation from per-frame texture, delay and sound ids.
	 */
	public Animation(int[] textures, int[] delays, int[] sounds, int[] cease, boolean shouldLoop) {
		// Only delays are checked. sounds and cease must also hold at least textures.length
		// entries, or the loop below indexes past them.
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
	
	/**
	 * Runs once per animation. A missing texture is only logged, and that frame keeps a null
	 * texture.
	 */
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
	
	/**
	 * Reads the cursor's first frame, not the current one. Sprite uses this to build render data
	 * once.
	 */
	public final Texture currentTexture(final AnimationState frame) {
		if (frame.frameCursor == null) frame.frameCursor = frames.createCursor();
		Texture tex = ((AnimationFrame) frame.frameCursor.first()).getTexture();
		if (tex == null) Logger.error(getClass(), "No texture defained for animation frame 0.  Textures initialized == " + texturesLoaded);
		return tex;
	}
	
	/**
	 * Rewinds the cursor and schedules the first change at time plus the first frame's duration,
	 * e.g. 1000 + 100 = 1100. An empty animation leaves the state inactive.
	 */
	public final synchronized void start(final AnimationState frame, final long time) {
		frame.finished = false;
		if (frame.frameCursor == null) frame.frameCursor = frames.createCursor();
		else frame.frameCursor.reset();
		frame.startFrame = (AnimationFrame) frame.frameCursor.first();
		frame.endFrame = (AnimationFrame) frame.frameCursor.last();
		frame.currentFrame = frame.startFrame;
		if (frame.currentFrame != null) {
			frame.active = true;
			frame.nextFrameTime = frame.currentFrame.duration + time;
		}
	}
	
	/**
	 * Parks the state on the end frame. active stays true, and finished blocks further advance.
	 */
	public final void stop(final AnimationState frame) {
		if (frame.active) {
			frame.finished = true;
			frame.nextFrameTime = -1;
			frame.currentFrame = frame.endFrame;
		}
	}
	
	/**
	 * Fast forwards a frame to the correct position based on the time.
	 * 
	 * @param frame the frame to fast forward.
	 * @param time the time to base the fast forward on.
	 * @return the fast-forwarded frame.
	 */
	public final AnimationFrame advance(final AnimationState frame, final long time) {
		// Catches up over several frames in one call. With 100 per frame, next 1100 and time 1350,
		// looping moves three frames and next becomes 1400. A loop whose durations are all zero
		// never exits.
		if (frame.active && !frame.finished && time >= frame.nextFrameTime) {
			if (loop) {
				while (time >= frame.nextFrameTime) {
					frame.currentFrame = (AnimationFrame) frame.frameCursor.nextCyclic();
					frame.nextFrameTime += frame.currentFrame.duration;
				}
			} else {
				// Non-looping playback stops once the cursor runs out, leaving the end frame
				// current.
				if (frame.frameCursor.hasNext()) {
					while (time >= frame.nextFrameTime) {
						if (!frame.frameCursor.hasNext()) {
							stop(frame);
							break;
						}
						else {
							frame.currentFrame = (AnimationFrame) frame.frameCursor.next();
							frame.nextFrameTime += frame.currentFrame.duration;
						}
					}
				} else {
					stop(frame);
				}
			}
		}
		return frame.currentFrame;
	}
	
	public final Cursor getFrames() {
		return frames.cursor();
	}
	
}
