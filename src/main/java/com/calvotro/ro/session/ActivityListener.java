package com.calvotro.ro.session;

import android.content.Context;

import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.level.Level;

/**
 * The base class for game systems whose lifecycle is driven by the
 * {@link GameController}.
 * 
 */
public abstract class ActivityListener {
	/**
	 * A common working context for the controller methods, set by
	 * {@link #attach(Context)}.
	 */
	protected Context context;

	/**
	 * Prepares the controller for control calls. The {@link #context} member
	 * gets set to {@code context} before {@link #onAttach(Context)} is called.
	 * 
	 * @param context
	 *            the activity the system is attached to.
	 */
	protected final void attach(Context context) {
		// context is set before onAttach, so subclasses can already use the field there.
		// initialize() calls this for each system in registration order.
		this.context = context;

		// attach is final, so a subclass cannot skip setting context. It customises only onAttach.
		onAttach(context);
	}

	/**
	 * Prepares the controller for control calls.
	 * 
	 * @param context
	 *            the activity the system is attached to.
	 */
	public abstract void onAttach(Context context);

	/**
	 * Attaches the parent system to a newly bound activity.
	 * 
	 * @param context
	 *            the new activity.
	 */
	public abstract void onActivityAttached(BaseActivity context);

	/**
	 * Prepares the parent system to be used for a newly loaded level.
	 * 
	 * @param level
	 *            the new level.
	 */
	public abstract void onLevelLoaded(Level level);

	/**
	 * Called when the game leaves its suspended state.
	 * 
	 * @param showMenu
	 *            the flag passed to
	 *            {@link GameController#exitSuspend(boolean)}.
	 */
	public abstract void onStop(boolean showMenu);

	/**
	 * Suspends the parent system when the game enters its suspended state.
	 */
	public abstract void onSuspend();

	/**
	 * Pauses the parent system when the game is paused.
	 */
	public abstract void onPause();

	/**
	 * Resumes the parent system when the game is resumed.
	 */
	public abstract void onResume();

	/**
	 * Releases resources held by the system that are no longer necessary, thus
	 * ending the relationship between the controller and its parent system.
	 */
	public abstract void onDestroy();
}
