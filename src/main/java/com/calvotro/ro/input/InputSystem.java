package com.calvotro.ro.input;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.camera.Camera;
import com.calvotro.ro.controls.InputHandler;
import com.calvotro.ro.crash.CrashReporter;
import com.calvotro.ro.device.DeviceUtils;
import com.calvotro.ro.level.Level;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.prefs.PrefsManager;
import com.calvotro.ro.session.ActivityListener;
import com.calvotro.ro.ui.ButtonGroup;
import com.calvotro.ro.ui.ControlButton;
import com.calvotro.ro.ui.TouchControls;
import com.calvotro.ro.util.CircularList;
import com.calvotro.ro.util.Cursor;

/**
 * Base input system. Provides logic for handling both standard on-screen touch
 * controls and key press events.
 * 
 */
public class InputSystem extends ActivityListener {

	/**
	 * Singleton instance of the input system.
	 */
	public static final InputSystem INSTANCE = new InputSystem();

	/**
	 * Handler that receives the action events of pressed and released
	 * controls.
	 */
	public InputHandler uiEventHandler;

	/**
	 * Touch event handler that turns raw touch events into press, drag and
	 * release events for the on-screen controls.
	 */
	private TouchHandler touchHandler;

	/**
	 * Whether input handling is paused
	 */
	private boolean paused = false;

	/**
	 * When set, drag events are not dispatched
	 */
	private boolean inputLocked = false;

	/**
	 * Collection of touch listeners registered with this class
	 */
	private CircularList listeners = new CircularList(CoreFlags.listenerCapacity);

	/**
	 * Iterator object for notifying the listener collection of action events
	 */
	private Cursor listenerIterator = null;

	/**
	 * Control currently held pressed, or null
	 */
	public ControlButton activeControl = null;

	/**
	 * Attaches a listener to push UI events to.
	 * 
	 * @param listener
	 */
	public void addListener(com.calvotro.ro.ui.TouchHandler listener) {
		this.listeners.add(listener);
	}

	/**
	 * Dispatches incoming touch events to onscreen buttons
	 * 
	 * @param event
	 */
	public final boolean dispatchTouch(MotionEvent event) {
		// Created lazily so touches that arrive before onAttach still have a handler.
		if (this.touchHandler == null) {
			this.createTouchHandler();
		}
		boolean handled = this.touchHandler.handleTouch(event);
		// Runs after every touch event, even one that was not handled.
		throttleInput();
		return handled;
	}

	/**
	 * Handles raw key events, converting them to the appropriate game event
	 * representation
	 * 
	 * @param event
	 * @param pressed
	 */
	public boolean dispatchKey(KeyEvent event, boolean pressed) {
		// Type 0 looks the button up by key code, so the -1 coordinates are only passed on and
		// never used to find a button.
		boolean handled = this.dispatchPointerEvent(event.getKeyCode(), -1.0F, -1.0F, 0, pressed);
		throttleInput();
		return handled;
	}

	/**
	 * Handle the occurrence of a drag event. That is, a touch point moving
	 * over a pressed button or over a button group.
	 * 
	 * Note that this method broadcasts these events to the listener collection.
	 * 
	 * @param event
	 * @param button
	 * @param group
	 * @param x
	 * @param y
	 */
	protected final boolean dispatchDragEvent(MotionEvent event, ControlButton button, ButtonGroup group, float x, float y) {
		boolean dispatched = false;
		// Only drags check the lock; presses and releases still go through while input is locked.
		if (!this.inputLocked && !this.paused) {
			if (this.listenerIterator == null) {
				this.listenerIterator = this.listeners.cursor();
			}
			// The cursor is shared by all three dispatch methods and must be rewound so that every
			// listener is notified on each event.
			this.listenerIterator.rewind();
			while (this.listenerIterator.hasNext()) {
				((com.calvotro.ro.ui.TouchHandler) this.listenerIterator.next()).onDrag(event, button, group, x, y);
			}
			dispatched = true;
		}
		return dispatched;
	}

	/**
	 * Handle the occurrence of a release event. That is, an onscreen button
	 * that has been released by the corresponding touch point.
	 * 
	 * Note that this method broadcasts these events to the listener collection.
	 * 
	 * @param event
	 * @param button
	 * @param x
	 * @param y
	 */
	protected final boolean dispatchReleaseEvent(MotionEvent event, ControlButton button, float x, float y) {
		boolean dispatched = false;
		if (!this.paused) {
			if (this.listenerIterator == null) {
				this.listenerIterator = this.listeners.cursor();
			}
			this.listenerIterator.rewind();
			while (this.listenerIterator.hasNext()) {
				((com.calvotro.ro.ui.TouchHandler) this.listenerIterator.next()).onRelease(event, button, x, y);
			}
			dispatched = true;
		}
		return dispatched;
	}

	/**
	 * Handle the occurrence of a press event. That is, when a touch point is
	 * placed onscreen by the user touching the display screen.
	 * 
	 * Note that this method broadcasts these events to the listener collection.
	 * 
	 * @param event
	 * @param button
	 * @param x
	 * @param y
	 */
	protected final boolean dispatchPressEvent(MotionEvent event, ControlButton button, float x, float y) {
		boolean dispatched = false;
		if (!this.paused) {
			if (this.listenerIterator == null) {
				this.listenerIterator = this.listeners.cursor();
			}
			this.listenerIterator.rewind();
			while (this.listenerIterator.hasNext()) {
				((com.calvotro.ro.ui.TouchHandler) this.listenerIterator.next()).onPress(event, button, x, y);
			}
			dispatched = true;
		} else if (Logger.isVerbose()) {
			Logger.verbose(getClass(), "InputSystem in pause state");
		}
		return dispatched;
	}

	/**
	 * Sleeps the current thread for the configured input delay, if there is
	 * one.
	 */
	protected final static void throttleInput() {
		// Sleeps CoreFlags.inputDelay milliseconds on the input thread; zero or less disables the
		// delay.
		if (CoreFlags.inputDelay > 0L) {
			try {
				Thread.sleep(CoreFlags.inputDelay);
			} catch (InterruptedException ex) {
				// Wake-ups don't really matter here
			}
		}
	}

	/**
	 * Pass events caused by user actions onscreen to the appropriate event
	 * handler, registering whether a press or release occurred with the
	 * supplied button
	 * 
	 * @param controlButton
	 * @param pressed
	 * @param x
	 * @param y
	 */
	protected boolean handleControlEvent(ControlButton controlButton, boolean pressed, float x, float y) {
		if (!this.paused) {
			// The button sees the press or release even when no handler is active, but true is
			// returned only if the handler took the action.
			controlButton.onPress(x, y, pressed);
			if (this.uiEventHandler != null && uiEventHandler.isActive()) {
				if (pressed) {
					this.uiEventHandler.handleAction(controlButton, controlButton.eventId, x, y);
					this.activeControl = controlButton;
				} else {
					// Toggle buttons send no action on release, and activeControl keeps pointing
					// at them.
					if (!controlButton.toggle) {
						this.uiEventHandler.handleAction(controlButton, controlButton.altEventId, x, y);
						this.activeControl = null;
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Generically handle events caused by either onscreen touches, or key
	 * presses
	 * 
	 * @param code
	 * @param x
	 * @param y
	 * @param type
	 * @param pressed
	 */
	protected boolean dispatchPointerEvent(int code, float x, float y, int type, boolean pressed) {
		if (!this.paused) {
			ControlButton button;
			// Type 0 means a key event: the button is matched by code and free look is turned
			// off, so the camera follows its target again. Any other type matches by position.
			if (type == 0) {
				button = TouchControls.INSTANCE.findButton(code);
				Camera.INSTANCE.freeLook = false;
			} else {
				button = TouchControls.INSTANCE.findButtonAt(x, y);
			}
			if (button != null && button.enabled) {
				return this.handleControlEvent(button, pressed, x, y);
			}
		}
		return false;
	}

	@Override
	public void onAttach(Context context) {
		// An existing handler is kept across repeated onAttach calls.
		if (this.uiEventHandler == null) {
			this.uiEventHandler = new InputHandler();
		}
		this.createTouchHandler();
		this.uiEventHandler.activate();
		// Cleared first so a repeated onAttach does not register the listeners twice.
		this.listeners.clear();
		this.addListener(new ControlListener());
		this.addListener(new DragListener());
	}

	@Override
	public void onActivityAttached(BaseActivity activity) {
		if (this.touchHandler != null) {
			touchHandler.reset();
		}
		if (Logger.isInfo()) {
			Logger.info(getClass(), "InputSystem unpausing");
		}
		this.paused = false;
	}

	@Override
	public void onLevelLoaded(Level level) {
		// Assumes onAttach has already set uiEventHandler.
		this.uiEventHandler.setWorld(level.world);
		this.uiEventHandler.activate();
	}

	@Override
	public void onSuspend() {
		if (this.uiEventHandler != null) {
			uiEventHandler.deactivate();
		}
	}

	@Override
	public void onStop(boolean showMenu) {
		if (this.uiEventHandler != null) {
			uiEventHandler.activate();
		}
	}

	@Override
	public void onPause() {
		// The guard makes repeated onPause calls deactivate and log only once.
		if (!this.paused) {
			if (this.uiEventHandler != null) {
				uiEventHandler.deactivate();
			}
			if (Logger.isWarn()) {
				Logger.warn(getClass(), "InputSystem pausing");
			}
			this.paused = true;
		}
	}

	@Override
	public void onResume() {
		if (this.uiEventHandler != null) {
			uiEventHandler.activate();
		}
		if (Logger.isInfo()) {
			Logger.info(getClass(), "InputSystem unpausing");
		}
		this.paused = false;
	}

	/**
	 * Lock the input system, suppressing the dispatch of drag events
	 */
	public final void lockInput() {
		if (!this.inputLocked) {
			inputLocked = true;
		}
	}

	/**
	 * Unlock the input system, dispatching drag events again
	 */
	public final void unlockInput() {
		if (this.inputLocked) {
			inputLocked = false;
		}
	}

	@Override
	public final void onDestroy() {
		// No listeners remain after a reset until onAttach adds them again, so drags, presses and
		// releases reach nobody.
		this.listeners.clear();
		if (Logger.isInfo()) {
			Logger.info(getClass(), "InputSystem unpausing");
		}
		this.paused = false;
		this.uiEventHandler.deactivate();
	}

	/**
	 * Create the touch handler, using the multi-touch one when the device
	 * supports it and the preference allows it
	 */
	private void createTouchHandler() {
		// Multi-touch needs both the device check and the "optMultiTouch" preference, which
		// defaults to on.
		if (DeviceUtils.isEclairOrLater() && PrefsManager.instance.prefs.getBoolean("optMultiTouch", true)) {
			this.touchHandler = createMultiTouchHandler();
		} else {
			this.touchHandler = new SingleTouchHandler();
		}
	}

	private final TouchHandler createMultiTouchHandler() {
		TouchHandler handler;
		try {
			// Multi-touch handler is loaded by name
			handler = (TouchHandler) Class.forName("com.calvotro.ro.input.MultiTouchHandler").newInstance();
		} catch (Exception ex) {
			CrashReporter.logAndReport(this, ex);
			handler = new SingleTouchHandler();
		}
		return handler;
	}
}
