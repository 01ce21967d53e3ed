/*
 * Runs the game simulation on a LoopThread. Each tick adds the previous tick's duration to an
 * accumulated time and publishes it as the game time. It then processes switches, steps the world,
 * reports collisions and updates elements. Element updates run inside TickGate, waiting for its
 * signal first and requesting the next frame afterwards. GameController builds one per level and
 * calls setLevel, onStart and start in that order.
 */
package com.calvotro.ro.session;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.ro.camera.Camera;
import com.calvotro.ro.elements.Element;
import com.calvotro.ro.elements.ElementCollision;
import com.calvotro.ro.elements.World;
import com.calvotro.ro.elements.character.CharacterElement;
import com.calvotro.ro.elements.character.Player;
import com.calvotro.ro.elements.scene.Platform;
import com.calvotro.ro.elements.scene.Switch;
import com.calvotro.ro.crash.CrashReporter;
import com.calvotro.ro.level.Level;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.DrawManager;
import com.calvotro.ro.render.overlay.Overlay;
import com.calvotro.ro.sync.TickGate;

public class PhysicsThread extends LoopThread {
	private Level level;

	private World world;

	private boolean halted = false;

	public long time = 0;

	/**
	 * {@inheritDoc}
	 * <p>
	 * 
	 * Binds the level's world and points the camera at the player.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// start reads this world, so onStart must run before it.
		world = level.world;

		Camera.INSTANCE.target = PlayerHolder.instance.player;
		Camera.INSTANCE.update();
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * 
	 * Resets the world's native clock before the loop starts.
	 */
	@Override
	public synchronized void start() {
		world.resetNativeTime();

		super.start();
	}

	@Override
	public void tick(long elapsed) {
		time += elapsed;
		GameController.gameTime = time;

		if (!halted && world != null) {
			// The first tick gets elapsed 0 from LoopThread, so time is 0 and only updateElements
			// runs. After that, time holds the total milliseconds, and world.step receives that
			// total rather than the delta.
			if (time > 0) {
				updateSwitches(time);
				world.step(time);
				reportCollisions(time, elapsed);
			}

			updateElements();
		}
	}

	@Override
	public void halt() {
		// halted is set before joining, so any tick still running does no more world work.
		halted = true;
		super.halt();
	}

	private void updateElements() {
		// Bit 2 marks that enter succeeded, so leave runs only for a gate that was entered, even
		// if awaitTick or enter throws.
		int started = 0; // bitflags

		try {
			TickGate.awaitTick(CoreFlags.maxTickWait);
			TickGate.enter();
			started |= 2;

			world.update();

			// check for dead elements.
			for (final Element e : world.elements) {
				// Elements that can be destroyed or damaged, are not yet dead and have power of
				// zero or less get onDeath.
				if (e != null && (e.destructible == true 
						|| e.receivesDamage == true)
						&& e.dead != true
						&& e.power <= 0) {
					e.onDeath();
				}
			}

			Camera.INSTANCE.update();
			// Asks the view for the next frame, whose draw signals the gate again.
			RenderManager.instance.renderer.getScreen().requestRender();
		} catch (Exception e) {
			// Failures are reported and swallowed, so the loop keeps ticking.
			CrashReporter.logAndReport(this, e);
		} finally {
			if ((started & 2) != 0) {
				TickGate.leave();
			}
		}
	}

	private void updateSwitches(long time) {
		if (world.switchCount <= 0) {
			return;
		}

		for (final Switch s : world.switches) {
			if (s == null) {
				continue;
			}
			// triggerFired starts as the dirty flag and is cleared when a platform bound to this
			// switch was triggered, which keeps a switch without a run time active.
			boolean triggerFired = s.dirty;

			if (s.dirty == true) {
				if (Logger.isVerbose()) {
					Logger.verbose(getClass(),
							"Triggered Switch processed in game thread for switch "
									+ s.id + " with active " + s.active);
				}

				if (s.activatorIds != null) {
					for (final int id : s.activatorIds) {
						Element e = world.find(id);

						if (e != null) {
							if (Logger.isVerbose()) {
								Logger.verbose(getClass(), "Switch "
										+ s.id + " triggering element "
										+ e.id);
							}

							e.trigger(s.active, s);

							if (e.elementType == 2) {
								Platform p = (Platform) e;
								if (p.boundToSwitch != null
										&& p.boundToSwitch.id == s.id) {
									triggerFired = false;
								}
							}
						}
					}
				}
			}

			if (s.active) {
				// Example: with lastSwitchTime 1000 and runTime 500, the switch turns off at time
				// 1600, since 600 exceeds 500, but stays on at 1500. Without a run time, a switch
				// that fired this tick turns off in the same tick.
				if (s.runTime > 0) {
					if ((time - s.lastSwitchTime) > s.runTime) {
						s.deactivate();
					}
				} else if (triggerFired && s.dirty) {
					s.deactivate();
				}
			}
			// Dirty is cleared whether the switch is still active or was switched off before this
			// tick, so its trigger is processed once.
			s.dirty = false;
		}
	}

	private void reportCollisions(long time, long elapsed) {
		for (Element element : world.elements) {
			if (element != null && element.exists) {
				// report all active collisions
				if (element.collisions != null) {
					for (final ElementCollision collision : element.collisions) {
						if (collision != null && collision.active) {
							// Non-ground collisions move through start, continue and end reports;
							// ground collisions are reported once on start and reset at once.
							if (collision.reported) {
								// report collision has continued
								if (!collision.ground) {
									if (collision.end) {
										element.collidedElementEnd(collision);

										/*
										 * deactivate the collision after it
										 * ends.
										 */
										collision.active = false;
										// Clearing all three flags returns the slot to its
										// unreported state for a new collision.
										collision.end = false;
										collision.reported = false;
									} else {
										element.collidedElementContinues(
												collision, time,
												collision.lastReportedTime);
										collision.lastReportedTime = time;
									}
								}
							} else {
								if (collision.ground) {
									element.collidedGround(collision);

									collision.active = false;
									collision.end = false;
									collision.reported = false;
								} else {
									// The start of this tick is passed as the previous report
									// time: time 1000 with elapsed 16 passes 984.
									collision.lastReportedTime = time
											- elapsed;

									element.collidedElementStart(collision,
											time, collision.lastReportedTime);
									// Contacts of force 0.1 or less are silent unless the element
									// always plays its sound.
									if (collision.force > .1f || element.alwaysPlayCollisionSound) {
										element.playCollisionSound(collision.force);
									}

									collision.reported = true;
									collision.lastReportedTime = time;
								}
							}
						}
					}
				}

				if (element.ambientSounds) element.playAmbientSound(time);
			}
		}

		final Player player = PlayerHolder.instance.player;
		DrawManager drawManager = RenderManager.instance.renderer.getDrawManager();

		final Overlay leftButton = drawManager.getOverlay(190);
		final Overlay rightButton = drawManager.getOverlay(189);

		// While a pickup is active, the overlay matching the facing direction is shown, and an
		// idle player keeps the one for the last direction. A dead player hides both, and a living
		// player without a pickup leaves them unchanged.
		if (!player.dead) {
			if (player.pickupActive == true) {
				if (player.direction == CharacterElement.LEFT 
						|| (player.direction == CharacterElement.NONE && player.lastDirection == CharacterElement.LEFT)) {
					if (leftButton != null) leftButton.visible = true;
					if (rightButton != null) rightButton.visible = false;
				} else {
					if (leftButton != null) leftButton.visible = false;
					if (rightButton != null) rightButton.visible = true;
				}
			}
		} else {
			if (leftButton != null) leftButton.visible = false;
			if (rightButton != null) rightButton.visible = false;
		}
	}

	protected void setLevel(final Level level) {
		this.level = level;
	}
}
