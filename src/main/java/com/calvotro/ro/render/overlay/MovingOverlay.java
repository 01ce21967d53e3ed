/*
 * Moves an Overlay over a timed period from its origin towards a target, or towards a point that
 * follows a room element. During the move it interpolates scale and alpha and spins the rotation,
 * keeping all of this in a TransformState. On each draw, updateTransform runs first, then the
 * camera check and transform, then drawSprite, which subclasses may override. The first draw of a
 * move captures the start values; later draws interpolate by elapsed time over period. Once the
 * period ends, hide clears the start time so the next showing begins a new move.
 */
package com.calvotro.ro.render.overlay;

import com.calvotro.ro.camera.Camera;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.render.RenderManager;

/**
 * An overlay which allows for rotation and positional
 * and scale modification over time
 * 
 */
public class MovingOverlay extends Overlay
{
	/**
	 * Holds both the settings and the live transform. reset restores only part of it.
	 */
	protected TransformState state;

	// Drawn mirrored left to right. For the symmetric sprites carried here, that is the same sprite
	// turned the other way.
	protected boolean flipped = false;

	// Height, in design units, at which the overlay is drawn above its path.
	public float lift = 0.0f;

	public MovingOverlay(TransformState state)
	{
		super();

		this.state = state;
	}

    @Override
    public void reset()
    {
        super.reset();
        if(state != null)
        {
            // state.reset clears the timing and sets both alphas back to 1, so the next draw
            // starts a new move. Targets, period and repeats are kept.
            state.reset();
        }
    }

    @Override
	public void drawContent(Object context, long now)
	{
        // The transform advances before the view check, so motion continues while the overlay is
        // off camera.
        updateTransform(state, now);

        if(!Camera.INSTANCE.isInView(origin, area, 1.0f))
            return;

		// Transform position into camera space
        Camera.INSTANCE.transform(origin, drawPos, 1.0f);
        drawPos.y += RenderManager.instance.getRenderer().scaleValue(lift);
		drawSprite(context, now);
	}

    protected void drawSprite(Object context, long now)
    {
        // Flipping negates the rotation; scale and alpha come from the transform state.
        sprite.renderScaled(context, drawPos.x, drawPos.y, flipped ? -state.rotation : state.rotation, state.scaleX, state.scaleY, state.alpha, now, animation);
    }

	/**
	 * End alpha, speed, target, target scale, start alpha and scale are read only when a move
	 * starts, so changing them mid-move affects the next move. Period, repeats and clockwise are
	 * read on every frame.
	 */
	public final void setEndAlpha(float alpha)
	{
		state.endAlpha = alpha;
	}

	public final void setSpeed(float speed)
	{
		state.speed = speed;
	}
	
	public final void setTargetScale(float scale)
	{
		state.targetScale = scale;
	}
	
	public final void setTarget(float x, float y)
	{
		state.targetX = x;
		state.targetY = y;
	}
	
	public final void setStartAlpha(float alpha)
	{
		state.startAlpha = alpha;
	}
	
	public final void setRotation(float rotation)
	{
		state.rotation = rotation;
	}
	
	public final void setScale(float scale)
	{
		state.scaleX = state.scaleY = scale;
	}
	
	public final void setPeriod(int period)
	{
		state.period = period;
	}

	public final void setRepeats(int repeats)
	{
		state.repeats = repeats;
	}
	
	public final void setClockwise(boolean direction)
	{
		state.clockwise = direction;
	}

	public final void setFlipped(boolean flipped)
	{
		this.flipped = flipped;
	}

	/**
	 * The alpha falls by rate over the move, from the start alpha.
	 */
	public final void setFadeRate(float rate)
	{
		// Reads the current start alpha, so call setStartAlpha first. Example: start 1.0 and rate
		// 0.75 give end alpha 0.25.
		state.endAlpha = state.startAlpha - rate;
	}

	protected void updateTransform(TransformState state, long now)
	{
		// A startTime of 0 marks a move that has not begun; hide and state.reset set it back to 0.
		if(state.startTime == 0)
		{
			beginMove();
			state.startTime = now;
			state.lastTime = now;
			state.alphaDelta = state.endAlpha - state.startAlpha;
			state.alpha = state.startAlpha;
            // Start position
            state.cameraStartX = origin.x;
            state.cameraStartY = origin.y;
			// Focus start
			state.startScaleX = state.scaleX;
			state.startScaleY = state.scaleY;
			// Angular speed
			state.angularStep = ((float)Math.PI * 2.0f) / state.period * state.speed;
			// Position delta
			state.deltaX = state.targetX - state.cameraStartX;
			state.deltaY = state.targetY - state.cameraStartY;
			// Scale delta
			state.scaleDeltaX = state.targetScale - state.startScaleX;
			state.scaleDeltaY = state.targetScale - state.startScaleY;
			// Normalize rotation if bigger than 2x PI
			while(state.rotation > (float)Math.PI * 2.0f)
			{
				// Only rotations above 2π are reduced; a negative rotation is left as it is.
				state.rotation -= (float)Math.PI * 2.0f;
			}
			// Calculate the offset used to follow the element, if one is supplied
			if(element != null)
			{
				// With an element, the target is kept as an offset from the element, so the end
				// point moves with it.
				state.followOffsetX = state.targetX - element.position.x;
				state.followOffsetY = state.targetY - element.position.y;
			}
			else
			{
				// Without an element, the offset is simply the distance from start to target.
				state.followOffsetX = state.deltaX;
				state.followOffsetY = state.deltaY;
			}
            if(Logger.isVerbose())
            {
                if(element != null) Logger.verbose(getClass(), "Follow position is " + element.position.x + "," + element.position.y);
                Logger.verbose(getClass(), "Transform distance to move is " + state.followOffsetX + "," + state.followOffsetY);
            }
            // Area is recomputed at the start of each move and is used by the camera check.
            area = computeArea();
		}
		else
		{	
			int elapsed = (int)(now - state.startTime);
			// step is the time since the previous draw and drives rotation and repeat counting.
			// elapsed is the time since the move began.
			int step = (int)(now - state.lastTime);

			// When elapsed is 0, nothing changes except lastTime.
			if(elapsed > 0)
			{
				// The float cast avoids integer division. A zero period gives infinity, which
				// sends the move straight to the finished branch.
				float progress = (float)elapsed / state.period;
				
				if(progress < 1.0f)
				{
					// Move
					if(element != null)
					{
                        // When following, each frame starts from the current origin and covers the
                        // progress fraction of the remaining distance to the element's point.
                        // Example: 100 units left at progress 0.5 moves 50.
                        state.cameraStartX = origin.x;
                        state.cameraStartY = origin.y;
						state.deltaX = (element.position.x + state.followOffsetX + offsetX) - state.cameraStartX;
						state.deltaY = (element.position.y + state.followOffsetY + offsetY) - state.cameraStartY;
						origin.x = state.cameraStartX + state.deltaX * progress;
						origin.y = state.cameraStartY + state.deltaY * progress;
					}
					else
					{
						// When not following, the path is a straight line from the start position,
						// plus the offsets.
						origin.x = state.cameraStartX + (state.deltaX * progress) + offsetX;
						origin.y = state.cameraStartY + (state.deltaY * progress) + offsetY;
					}
					// Rotate
					if(state.clockwise)
					{
						// angularStep is 2π / period × speed, so speed 1 gives one full turn per
						// period. Example: period 1000 and speed 2 give about 0.01257 per time
						// unit, so a 16-unit step turns about 0.2.
						state.rotation -= state.angularStep * step;
						if(state.rotation < 0)
						{
							state.rotation += (float)Math.PI * 2.0f;
						}
					}
					else
					{
						state.rotation += state.angularStep * step;
						if(state.rotation > (float)Math.PI * 2.0f)
						{
							state.rotation -= (float)Math.PI * 2.0f;
						}
					}
					// Focus
					state.scaleX = state.startScaleX + state.scaleDeltaX * progress;
					state.scaleY = state.startScaleY + state.scaleDeltaY * progress;
					// Alpha
					state.alpha = state.startAlpha + state.alphaDelta * progress;
				}
				else
				{
					// Moving finished.  Move to target position then
					if(element != null)
					{
						// Only a followed point is snapped to. Without an element, the origin
						// stays where the last moving frame left it.
						origin.x = element.position.x + state.followOffsetX + offsetX;
						origin.y = element.position.y + state.followOffsetY + offsetY;
					}
					// After the period, repeatElapsed grows by each frame's step until it reaches
					// repeats, and then the overlay hides. Meanwhile scale and alpha hold their
					// end values.
					if(state.repeats > 0)
					{
						// Repeat this transformation anywhere from i = 1 - N times
						state.scaleX = state.targetScale;
						state.scaleY = state.targetScale;
						state.alpha = state.endAlpha;
						if(state.repeatElapsed >= state.repeats)
						{
							hide();
						}
						else
						{
							state.repeatElapsed += step;
						}
					}
					else
					{
						// With no repeats, the overlay hides on the first draw after the period
						// ends.
						hide();
					}
				}

                if(Logger.isVerbose()) Logger.verbose(getClass(), "Transform moving to " + origin.x + "," + origin.y);
			}
			// Updated on every draw after the first, so step always spans exactly one frame.
			state.lastTime = now;
		}
	}

	/**
	 * Clearing startTime lets the next showing begin a new move. Overlay.draw stops calling
	 * drawContent while visible is false.
	 */
	protected final void hide()
	{
		this.visible = false;
		state.startTime = 0;
		state.lastTime = 0;
		if(hooks != null) { hooks.onHide(); }
	}
	
	/**
	 * Called from the start branch of updateTransform, before any start values are captured.
	 */
	protected final void beginMove()
	{
		state.repeatElapsed = 0;
		if(hooks != null) { hooks.onShow(); }
	}
}
