package com.calvotro.ro.render.overlay;

/**
 * Per-overlay animation settings, setup values cached when a move starts, and the current
 * rotation, scale and alpha.
 */
public final class TransformState
{
	// Attributes
	float startAlpha = 1.0f, endAlpha = 1.0f;		// Alpha to use
	
	float targetX, targetY; 						// Position to move to
	float targetScale; 								// Scale
	
	float speed = 1.0f;								// Rotation speed
	int period;										// Period overall
	long startTime = 0, lastTime = 0;				// Overall progress statistics
	int repeats = 0, repeatElapsed = 0;				// Repeats and how many we've done
	
	boolean clockwise = true;						// Clockwise-ness

	// Cached transformation data to avoid recalculating every draw
	float startScaleX, startScaleY;
	float alphaDelta;
	float deltaX, deltaY, scaleDeltaX, scaleDeltaY;
	float cameraStartX, cameraStartY;
	float angularStep;
	float followOffsetX = 0.0f, followOffsetY = 0.0f;

	// Current data
	float rotation;
	float scaleX, scaleY;
	float alpha;

	/**
	 * startTime 0 marks the move as not started, so the next update runs setup again. Targets,
	 * period, repeats and direction are kept.
	 */
	final void reset()
	{
		this.startAlpha = endAlpha = 1.0f;
		this.speed = 1.0f;
		this.startTime = this.lastTime = 0;
		this.repeatElapsed = 0;
	}
}
