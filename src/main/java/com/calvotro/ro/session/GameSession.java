/*
 * Static bridge between game code and the running GameActivity. It holds the GameState, and init
 * stores the activity and its vibrator service. Each request method posts an empty message to the
 * activity's handler, which GameActivity.handleMessage acts on in the main thread. For this
 * reason, init must run before any request method.
 */
package com.calvotro.ro.session;

import android.content.Context;
import android.os.Vibrator;

import com.calvotro.ro.activity.GameActivity;

public final class GameSession
{
	public static final GameState state = new GameState();

	public static Vibrator vibrator;
	public static final long[] vibrationPattern = { 0, 100, 300, 100 };

	private static GameActivity activity;

	private GameSession()
	{
	}

	public static final void init( final GameActivity activity )
	{
		GameSession.activity = activity;
		vibrator = (Vibrator) activity.getSystemService( Context.VIBRATOR_SERVICE );
	}

	public static final void requestPause()
	{
		activity.getHandler().sendEmptyMessage( 9993 );
	}

	public static final void requestExit()
	{
		activity.getHandler().sendEmptyMessage( 9995 );
	}

	public static final void requestPauseDialog()
	{
		// Code 9996 leads to the same pause dialog as requestPause.
		activity.getHandler().sendEmptyMessage( 9996 );
	}

	public static final void requestResume()
	{
		activity.getHandler().sendEmptyMessage( 9994 );
	}

	public static final void requestMenu()
	{
		activity.getHandler().sendEmptyMessage( 9991 );
	}

	public static final void startGame( Context context )
	{
		state.resetProgress( context );
		state.save();
	}

	public static final void resumeOrStart()
	{
		if( !state.isLoaded() )
		{
			state.load();
		}
	}

	/**
	 * For example, a fresh state with maxLevel 0 becomes 1 and is saved.
	 */
	public static final void ensureStarted()
	{
		if( !state.isLoaded() )
		{
			state.load();
		}
		if( state.getMaxLevel() <= 0 )
		{
			state.setMaxLevel( 1 );
			state.save();
		}
	}
}
