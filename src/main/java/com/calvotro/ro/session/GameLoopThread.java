/*
 * Runs setup commands for GameActivity on a dedicated thread. request stores one command and wakes
 * the loop, which runs it while holding this thread's monitor and then clears it. Command 0
 * rebuilds and attaches all systems, and command 1 rebinds them to the activity. Either way the
 * level at the saved index is then loaded, and the outcome is posted to the activity's handler.
 */
package com.calvotro.ro.session;

import com.calvotro.ro.activity.GameActivity;
import com.calvotro.ro.camera.Camera;
import com.calvotro.ro.input.InputSystem;
import com.calvotro.ro.level.Level;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.ui.TouchControls;

public class GameLoopThread extends Thread {
	// Set before the thread starts, so a stopLoop that comes before run is not lost.
	volatile boolean running = true;

	private GameActivity activity;

	public GameLoopThread(GameActivity activity) {
		super("GameControllerThread");
		this.activity = activity;
	}

	@Override
	public void run() {
		while (running) {
			synchronized (this) {
				// Checked under the lock, so a request or stopLoop made just before waiting is not
				// missed; the outer loop absorbs early wakeups.
				if (running && pendingCommand == -1) {
					try {
						this.wait();
					} catch (InterruptedException e) {
						;
					}
				}
			}
			if (running && pendingCommand != -1) {
				synchronized (this) {
					runCommand(pendingCommand);
					pendingCommand = -1;
				}
			}
		}
	}

	private int pendingCommand = -1;

	public synchronized void request(int command) {
		// A second request made before the loop takes the first one replaces it.
		pendingCommand = command;
		this.notifyAll();
	}

	private void bindActivity() {
		GameController.instance.bind(activity);
	}

	private void startSystems() {
		GameSession.state.restore(activity);

		// release empties the shared system list first, so the five systems below are not added
		// twice on a restart.
		GameController.instance.release(activity);
		GameController.instance.addSystem(RenderManager.instance, activity);
		GameController.instance.addSystem(TouchControls.INSTANCE, activity);
		GameController.instance.addSystem(InputSystem.INSTANCE, activity);
		GameController.instance.addSystem(LevelManager.INSTANCE, activity);
		GameController.instance.addSystem(Camera.INSTANCE, activity);
		GameController.instance.initialize(activity);
	}

	private void runCommand(int command) {
		LevelManager.INSTANCE.stopMusic();

		// 0 sets up all systems, 1 rebinds them to a new activity
		switch (command) {
		case 0:
			startSystems();
			break;

		case 1:
			bindActivity();
			break;
		}

		// Any other command value skips setup but still loads the level.
		int levelIndex = GameSession.state.getLevelIndex();

		Level level = LevelManager.INSTANCE.loadLevel(activity, levelIndex);

		System.gc();

		// A null level sends a different message and leaves the controller's previous level in
		// place.
		if (level != null) {
			GameController.instance.setLevel(level);
			activity.getHandler().sendEmptyMessage(9997);
		} else {
			activity.getHandler().sendEmptyMessage(9989);
		}
	}

	public final synchronized void stopLoop() {
		running = false;
		this.notifyAll();
	}
}
