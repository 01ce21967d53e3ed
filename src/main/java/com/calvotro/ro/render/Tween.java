/*
 * Moves a MotionState linearly toward a target over a fixed duration, driven by timestamps passed
 * to update. advanceTarget sets the target to the current state plus the velocity and derives a
 * per-time-unit step. Each update then adds step times the elapsed time to the current state and
 * clamps the last frame to the duration. In ping-pong mode it then reverses direction and starts
 * over. The returned state is the same object every time, changed in place.
 */
package com.calvotro.ro.render;

public final class Tween {
	private float duration;
	private float elapsed;
	private MotionState target = new MotionState();
	
	private MotionState velocity;
	
	private MotionState current = new MotionState();

	private MotionState step = new MotionState();
	// -1 makes the first update a time-only frame, as after reset.
	private long lastTime = -1;
	
	private boolean reversed;
	private boolean pingPong;
	private boolean finished;
	
	public final void advanceTarget() {
		if (velocity != null) {
			target.posX = current.posX + velocity.posX;
			target.posY = current.posY + velocity.posY;
			target.posZ = current.posZ + velocity.posZ;
			target.alpha = current.alpha + velocity.alpha;
			target.scaleX = current.scaleX + velocity.scaleX;
			target.rotation = current.rotation + velocity.rotation;
			
			computeStep();
		}
	}
	
	public final MotionState update(long timestamp) {
		if (!finished) {
			if (lastTime >= 0L) {
				// Time is in whatever unit the caller's timestamps use, and step is per that unit.
				float dt = (float)(timestamp - lastTime);
				
				elapsed += dt;
				
				// Example: with duration 100 and elapsed 90, a 20-unit frame makes elapsed 110, so
				// dt becomes 20 - 10 = 10 and the state lands exactly on the target.
				if (elapsed >= duration) {
					// only advance by the part of the frame that is still inside the duration
					dt -= elapsed - duration;
					elapsed = duration;
					finished = true;
				}
				
				if (!reversed) {
					current.posX += step.posX * dt;
					current.posY += step.posY * dt;
					current.posZ += step.posZ * dt;
					current.alpha += step.alpha * dt;
					current.scaleX += step.scaleX * dt;
					current.rotation += step.rotation * dt;
				}
				else {
					current.posX -= step.posX * dt;
					current.posY -= step.posY * dt;
					current.posZ -= step.posZ * dt;
					current.alpha -= step.alpha * dt;
					current.scaleX -= step.scaleX * dt;
					current.rotation -= step.rotation * dt;
				}
				
				// At the end of a ping-pong leg the direction flips and lastTime returns to -1, so
				// the next update only records the time and the return leg starts from the end
				// state.
				if (finished && pingPong) {
					reversed = reversed == false;
					elapsed = 0.0f;
					lastTime = -1;
					finished = false;
				}
				else {
					lastTime = timestamp;
				}
			}
			else {
				lastTime = timestamp;
			}
		}
		
		return current;
	}
	
	public final MotionState getCurrent() {
		return current;
	}
	
	/**
	 * Starts the motion over from the current state. The next update only records the time.
	 */
	public final void reset() {
		elapsed = 0.0f;
		lastTime = -1;
		reversed = false;
		finished = false;
	}
	
	/**
	 * Example: target.posX 10, current.posX 0 and duration 50 give step.posX 0.2 per time unit. A
	 * duration of 0 gives infinity or NaN rather than an exception.
	 */
	private final void computeStep() {
		step.posX = (target.posX - current.posX) / duration;
		step.posY = (target.posY - current.posY) / duration;
		step.posZ = (target.posZ - current.posZ) / duration;
		step.alpha = (target.alpha - current.alpha) / duration;
		step.scaleX = (target.scaleX - current.scaleX) / duration;
		step.rotation = (target.rotation - current.rotation) / duration;
	}
}
