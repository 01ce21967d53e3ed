/*
 * Runs the game's shared lifecycle as a singleton. GameLoopThread registers systems with
 * addSystem, and initialize attaches them and builds the one cursor that every later fan-out
 * reuses. startLevel hands the stored level to audio and each system and starts a PhysicsThread.
 * pause/resume and enterSuspend/exitSuspend reach the physics loop, audio and systems, and both
 * are counted: only the first pause or suspend acts, and one resume or exitSuspend undoes all
 * nesting. The level-end callbacks toggle pooled buttons, lock input and record progress in
 * GameSession.state.
 */
package com.calvotro.ro.session;

import android.app.Activity;
import android.content.Context;

import com.calvotro.odyssey.core.ids.IdCounter;
import com.calvotro.odyssey.core.ids.ResourceIds;
import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.util.CircularList;
import com.calvotro.ro.util.Cursor;
import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.crash.CrashReporter;
import com.calvotro.ro.input.InputSystem;
import com.calvotro.ro.level.Level;
import com.calvotro.ro.level.LevelInfo;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.prefs.PrefsManager;
import com.calvotro.ro.render.hud.ComboHelper;
import com.calvotro.ro.report.analytics.Analytics;
import com.calvotro.ro.sync.TickGate;
import com.calvotro.ro.ui.ControlButton;
import com.calvotro.ro.ui.Dialogs;
import com.calvotro.ro.ui.TouchControls;

/**
 * Controls all aspects of the game, including system lifecycle and game
 * progression.
 *
 */
public final class GameController {
	public static final GameController instance = new GameController();

	public static volatile int activeCount = 0;

	private Context context;

	public PhysicsThread physicsThread;

	/**
	 * Written by PhysicsThread on every tick with its accumulated milliseconds; volatile so that
	 * getGameTime on other threads sees the latest value.
	 */
	protected static volatile long gameTime = 0;

	private final CircularList systems = new CircularList(10);

	/**
	 * Created only in initialize and shared by every fan-out loop, each of which resets it first;
	 * startLevel and bind use it directly, so initialize must have run before them.
	 */
	private Cursor iterator = null;

	private Level level;

	private int suspendDepth = 0;

	private int pauseCount = 0;

	public boolean debug = false;

	/**
	 * Set when resume finds no attached systems, so that initialize can replay that resume.
	 */
	private boolean resumePending = false;

	private boolean hardwareAccel = false;

	private GameController() {
		;
	}

	public final void addSystem(final ActivityListener listener,
			Activity activity) {
		if (Logger.isInfo()) {
			Logger.info(getClass(),
					"Adding system "
							+ listener.getClass().getSimpleName());
		}

		systems.add(listener);
	}

	public final void initialize(Activity activity) {
		hardwareAccel = PrefsManager.instance.prefs.getBoolean("optHardwareAcceleration", !ScreenMetrics.INSTANCE.lowEndDevice);
		debug = PrefsManager.instance.prefs.getBoolean("optDebug", false);

		if (Logger.isInfo()) {
			Logger.info(getClass(),
					"Creating iterator for " + systems.size() + " systems");
		}

		iterator = systems.cursor();
		iterator.reset();

		while (iterator.hasNext()) {
			((ActivityListener) iterator.next())
			.attach(activity);
		}

		// A resume() that found no systems set this flag. The resume is replayed now that systems
		// are attached: the flag is cleared first, so the replay's decrement is not added back, and
		// the pause it undoes is counted again, as release() drops the count.
		if (resumePending) {
			resumePending = false;
			pauseCount++;
			resume();
		}

		this.context = activity;
	}

	public final void startLevel() {
		TickGate.reset();

		if (level != null) {
			AudioSystem.instance.onLevelLoaded(level);

			iterator.reset();

			while (iterator.hasNext()) {
				((ActivityListener) iterator.next())
				.onLevelLoaded(level);
			}

			// A fresh thread is made per level. setLevel must come before onStart, which reads
			// level.world, and onStart must come before start, which calls resetNativeTime on that
			// world; run calls onStart again on the new thread.
			physicsThread = new PhysicsThread();
			physicsThread.setLevel(level);
			physicsThread.onStart();
			physicsThread.start();
		}
	}

	public final void release(Activity activity) {
		if (physicsThread != null) {
			// halt joins, so this blocks until the physics loop has finished its teardown.
			physicsThread.halt();
		}
		if (iterator != null) {
			iterator.reset();

			while (iterator.hasNext()) {
				// Each onDestroy is guarded on its own, so one failing system is reported and the
				// rest are still destroyed.
				try {
					((ActivityListener) iterator.next())
					.onDestroy();
				} catch (Exception e) {
					CrashReporter.logAndReport(this, e);
				}
			}
		}

		IdCounter.reset();
		ResourceIds.reset();

		if (Logger.isInfo()) {
			Logger.info(getClass(), "Clearing systems in destroy");
		}

		// Emptying the list lets GameLoopThread add the same systems again without duplicates.
		systems.clear();

		this.suspendDepth = 0;

		// systems is already empty here, so this resume sets resumePending; the count is then
		// zeroed, leaving initialize to replay the resume.
		if (pauseCount > 0) {
			resume();
			pauseCount = 0;
		}
	}

	/**
	 * Rebinds the systems already listed to a new activity: physics is halted and joined, id
	 * counters reset, and audio and then each system get onActivityAttached.
	 */
	public final void bind(BaseActivity activity) {
		if (physicsThread != null) {
			physicsThread.halt();
		}

		IdCounter.reset();
		ResourceIds.reset();
		AudioSystem.instance.onActivityAttached(activity);

		iterator.reset();

		while (iterator.hasNext()) {
			((ActivityListener) iterator.next())
			.onActivityAttached(activity);
		}

		this.suspendDepth = 0;

		if (pauseCount > 0) {
			resume();
			pauseCount = 0;
		}
	}

	public final boolean enterSuspend() {
		// Example: depth 0 becomes 1 and returns true; a second call makes it 2 and returns false
		// without pausing again.
		boolean entering = ++suspendDepth <= 1;

		if (entering) {
			// Suspending also pauses, adding one to pauseCount; exitSuspend does not resume, so
			// callers such as onRetry call resume afterwards.
			instance.pause();

			if (iterator != null) {
				iterator.reset();
				while (iterator.hasNext()) {
					((ActivityListener) iterator.next())
					.onSuspend();
				}

			}
		}

		return entering;
	}

	public final boolean exitSuspend(boolean showMenu) {
		// Example: depth 2 becomes 1, counts as exiting and is then forced to 0, so one call
		// leaves any nesting; at depth 0 it becomes -1, returns false and is clamped back to 0.
		boolean exiting = --suspendDepth >= 0;

		if (exiting) {
			TickGate.reset();

			if (iterator != null) {
				iterator.reset();

				while (iterator.hasNext()) {
					((ActivityListener) iterator.next())
					.onStop(showMenu);
				}
			}

			if (showMenu && !Dialogs.quitDialog.isShowing()) {
				Dialogs.quitDialog.show();
			}

			suspendDepth = 0;
		} else if (suspendDepth < 0) {
			suspendDepth = 0;
		}

		return exiting;
	}

	/**
	 * Leaves any suspend without the quit dialog and has the activity resume the game (9994).
	 */
	public final void reset() {
		exitSuspend(false);
		GameSession.requestResume();
	}

	public final void pause() {
		// Example: two pauses leave the count at 2, and the second one only logs a warning.
		pauseCount++;

		if (Logger.isInfo()) {
			Logger.info(getClass(), "gamePause called "
					+ pauseCount);
		}

		if (pauseCount <= 1) {
			if (physicsThread != null) {
				physicsThread.pauseLoop();
			}

			AudioSystem.instance.onPause();

			if (iterator != null) {
				iterator.reset();

				while (iterator.hasNext()) {
					((ActivityListener) iterator.next())
					.onPause();
				}
			}
		} else {
			Logger.warn(getClass(), "Pause called but already paused");
		}
	}

	public final void onPlayerDeath() {
		TouchControls.INSTANCE.pause();
		InputSystem.INSTANCE.lockInput();
		final ControlButton retry = TouchControls.INSTANCE.getPooledButton(20);
		if (retry != null) {
			retry.visible = true;
			retry.enabled = true;
		}
		Analytics.logPlayerDeath();
	}

	public final void onLevelCannotComplete() {
		if (Logger.isVerbose()) {
			Logger.verbose(getClass(), "onLevelCannotComplete called");
		}

		if (PlayerHolder.instance.player.dead != true) {
			AudioSystem.instance.playSoundAnywhere(28);
			TouchControls.INSTANCE.pause();
			InputSystem.INSTANCE.lockInput();
			// The loop is paused directly rather than through pause(), so pauseCount and the
			// systems' onPause are untouched.
			instance.physicsThread.pauseLoop();
			final ControlButton finish = TouchControls.INSTANCE.getPooledButton(22);

			if (finish != null) {
				finish.visible = true;
				finish.enabled = true;
			}
		}
	}

	public final void onRetry() {
		final ControlButton finishLevel = TouchControls.INSTANCE.getPooledButton(21);

		if (finishLevel != null) {
			finishLevel.visible = false;
			finishLevel.enabled = false;
		}

		LevelManager.INSTANCE.playMusic();

		ComboHelper.count = GameSession.state.levelData.getBonusCount();

		if (GameSession.state.getLevelIndex() == 0) {
			final ControlButton tutorial = TouchControls.INSTANCE.getPooledButton(40);

			if (tutorial != null) {
				tutorial.visible = true;
				tutorial.enabled = true;
			}
		}

		InputSystem.INSTANCE.unlockInput();
		// Leaves suspension without the quit dialog, then undoes the pause that enterSuspend
		// counted.
		instance.exitSuspend(false);
		instance.resume();
		AudioSystem.instance.playSoundAnywhere(80);
	}

	public final void onLevelFinished() {
		if (physicsThread != null) {
			physicsThread.pauseLoop();
		}

		TouchControls.INSTANCE.pause();
		InputSystem.INSTANCE.lockInput();
		TouchControls.INSTANCE.clearHeld();

		AudioSystem.instance.stopAll(true);

		final ControlButton finishLevel = TouchControls.INSTANCE.getPooledButton(21);

		if (finishLevel != null) {
			finishLevel.visible = true;
			finishLevel.enabled = true;
		}

		AudioSystem.instance.playSoundAnywhere(81);

		// Both values are captured before the combo counter is zeroed.
		final int currentCombo = ComboHelper.count;
		final int currentTotals = ComboHelper.totalForPlayer(GameSession.state.levelData);

		ComboHelper.count = 0;

		// reset receives the previously stored score, before recordScore overwrites it.
		ComboHelper.combo.reset(LevelManager.INSTANCE.getCurrentLevel().bonusCount, currentCombo, GameSession.state.levelData.getStars(), GameSession.state.levelData.getScore());

		GameSession.state.levelData.recordScore(currentCombo);
		GameSession.state.levelData.setStatus(1);
		GameSession.state.setPoints(currentTotals + GameSession.state.levelData.getScore());

		if (LevelManager.hasProgress(context)) {
			GameSession.state.setLevelIndex(GameSession.state.getLevelIndex() + 1);
		} else {
			LevelInfo[] levels = LevelManager.levels;

			if (levels == null) {
				LevelManager.INSTANCE.loadLevelInfos(context);
				levels = LevelManager.levels;
			}

			// Example: at index 2 with five levels, where level 3 is completed and level 4 is not,
			// the index becomes 4; if every later level is completed, the loop sets nothing and
			// the index stays at 2.
			int nextIndex = GameSession.state.getLevelIndex() + 1;

			if (levels != null) {
				// advance to the next level that is not yet completed
				for (int i = nextIndex; i < levels.length; ++i) {
					if (levels[i].completed != true) {
						GameSession.state.setLevelIndex(i);
						break;
					}
				}
			} else {
				GameSession.state.setLevelIndex(GameSession.state.getLevelIndex() + 1);
			}
		}

		GameSession.state.save();
	}

	public final void resume() {
		// Example: after two pauses the count is 2. One resume makes it 1, resumes physics, audio
		// and systems, then zeroes it. From 0 it drops to -1, only logs, and is clamped back to 0.
		pauseCount--;

		if (Logger.isInfo()) {
			Logger.info(getClass(), "gameResume called "
					+ pauseCount);
		}

		if (pauseCount >= 0) {
			if (physicsThread != null) {
				physicsThread.resumeLoop();
			}

			if (iterator != null) {
				iterator.reset();

				AudioSystem.instance.onResume();

				if (iterator.hasNext()) {
					while (iterator.hasNext()) {
						final ActivityListener listener = (ActivityListener) iterator.next();

						if (Logger.isInfo()) {
							Logger.info(getClass(), "Calling gameResume on "
									+ listener.getClass().getSimpleName());
						}

						listener.onResume();
					}

					pauseCount = 0;
				} else {
					// Physics has already been resumed here; only the systems' part waits for
					// initialize.
					resumePending = true;

					if (Logger.isWarn()) {
						Logger.warn(getClass(), "No systems to iterate in gameResume!! size: " + iterator.size());
					}
				}
			}
		} else if (pauseCount < 0) {
			if (Logger.isInfo()) {
				Logger.info(getClass(), "gameResume already called");
			}
			pauseCount = 0;
		}

		// While resumePending is set, every resume() call adds the decrement back.
		if (resumePending) {
			pauseCount++;
		}
	}

	public final boolean isDebug() {
		return debug;
	}

	public final void setDebug(boolean debug) {
		this.debug = debug;
	}

	public final boolean isHardwareAccel() {
		return hardwareAccel;
	}

	public final void setHardwareAccel(boolean hardwareAccel) {
		this.hardwareAccel = hardwareAccel;
	}

	public final void setLevel(final Level level) {
		this.level = level;
	}

	public static final long getGameTime() {
		return gameTime;
	}
}
