/*
 * One playback of an Animation: its cursor, start, end and current frames, next switch time and
 * flags, written by Animation and Sprite.prepareFrame.
 */
package com.calvotro.ro.render.graphics.sprite;

import com.calvotro.ro.util.Cacheable;
import com.calvotro.ro.util.Cursor;

public final class AnimationState extends Cacheable {
	
	public AnimationFrame startFrame;
	
	public AnimationFrame endFrame;
	
	public AnimationFrame currentFrame;
	
	public AnimationFrame lastFrame;
	
	public Cursor frameCursor;
	
	public long nextFrameTime = -1;
	
	public boolean active = false;
	
	public boolean finished = false;
	
	/**
	 * Keeps lastFrame, so after a restart sounds play only if the first frame differs from it.
	 */
	public final void reset() {
		if (frameCursor != null) frameCursor.reset();
		nextFrameTime = -1;
        startFrame = null;
        endFrame = null;
        currentFrame = null;
        finished = false;
		active = false;
	}
	
}
