package com.calvotro.ro.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.calvotro.ro.crash.CrashReporter;
import com.calvotro.ro.l.LicenceManager;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.ui.Dialogs;

/**
 * Extend this class to create Activity implementations. It enforces lifecycle-safe methods which
 * you should use to setup and allocate resources, and to dispose of them. Use the protected
 * abstract methods to implement your functionality.
 * 
 */
public abstract class BaseActivity extends Activity
{
	/**
	 * <p>
	 * This method will be called from {@link #onCreate(android.os.Bundle)}. Override this method to
	 * perform setup & allocation of activity resources. The Java garbage collector will
	 * automatically recycle Java objects; however native (C, C++) allocated resources and external
	 * device resources are not dealt with automatically.
	 * </p>
	 * <p>
	 * The state of variables in the concrete class will need to be reset in this method.
	 * </p>
	 * <p>
	 * When this method is called, the Activity should be set to visible.
	 * </p>
	 * 
	 * @param savedInstanceState
	 *        The state of the Activity, as provided by the Android OS.
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected abstract void onSetup( Bundle savedInstanceState );

	/**
	 * <p>
	 * This method will be called from {@link #onDestroy()}. Override this method to perform
	 * destruction, disposal, and de-allocation of resources, such as that required by JNI C++ code
	 * and other device resources such as GPS.
	 * </p>
	 * <p>
	 * When this method is called, the Activity should be set to invisible.
	 * </p>
	 */
	protected abstract void releaseResources();

	/**
	 * <p>
	 * Handle a message that {@link #dispatchMessage(android.os.Message)} does not handle itself.
	 * The toast and level info dialog messages are handled there.
	 * </p>
	 * <p>
	 * A toast message should contain a bundle with a "message" string key, and a "duration"
	 * integer key, matching the values available in the {@link Toast} class. The Toast is shown
	 * on the main Activity thread.
	 * </p>
	 */
	public abstract void handleMessage( Message inputMessage );

	/**
	 * <p>
	 * This convenience method will show the given Toast message with the given duration
	 * (see {@link Toast#LENGTH_SHORT} and {@link Toast#LENGTH_LONG}).
	 * </p>
	 * <p>
	 * Any exceptions thrown by this operation will be reported by via the {@link CrashReporter}.
	 * </p>
	 * 
	 * @param message The message to show.
	 * @param duration The show duration - see inside the {@link Toast} class.
	 */
	public final void showToast( final String message, final int duration )
	{
		try
		{
			// Takes a pooled Message rather than allocating one for every toast.
			final Message msg = Message.obtain();
			// Toast message
			msg.what = 9990;
			final Bundle b = new Bundle();
			b.putString( "message", message );
			b.putInt( "duration", duration );
			msg.setData( b );
			// The handler runs dispatchMessage on the main thread, where case 9990 reads back the
			// "message" and "duration" keys set above.
			getHandler().sendMessage( msg );
		}
		catch( final Exception ex )
		{
			// Failures are reported and swallowed, so callers on any thread never see an
			// exception.
			CrashReporter.logAndReport( this, ex );
		}
	}

	/**
	 * Called when the Activity resumes - override to provide implementation specific functionality
	 */
	protected abstract void onResumeActivity();

	/**
	 * Called when the Activity pauses - override to provide implementation specific functionality
	 */
	protected abstract void onPauseActivity();

	/**
	 * Whether this Activity is currently paused
	 * 
	 * @return True if this Activity is not resumed.
	 */
	public final boolean isPaused()
	{
		return paused;
	}

	// --------------------------------------------------------------------------------------------
	// IMPLEMENTATION

	/**
	 * Whether this Activity is currently paused
	 */
	private boolean paused = false;

	/**
	 * If this Activity has been created and not destroyed yet
	 */
	private boolean created = false;

	/**
	 * Used to send messages to the main Thread from anywhere in the application; see
	 * {@link #handleMessage(android.os.Message)}
	 */
	protected final Handler handler = new ActivityMessageHandler( this );

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected final void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// Routine setup for all derived activities
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		// The no-title feature above must be requested before onSetup calls setContentView,
		// otherwise Android rejects it.
		setVolumeControlStream( AudioManager.STREAM_MUSIC );

		if( Logger.isVerbose() )
		{
			Logger.verbose( getClass(), "onCreate started" );
		}
		// Screen ON and OFF intent filter; it is never registered
		final IntentFilter onFilter = new IntentFilter( Intent.ACTION_SCREEN_ON );
		onFilter.addAction( Intent.ACTION_SCREEN_OFF );

		try
		{
			onSetup( savedInstanceState );
			// created is set only when onSetup completes. If onSetup throws, created stays false,
			// dispatchMessage drops every message, and the activity finishes.
			created = true;
		}
		catch( final Throwable ex )
		{
			CrashReporter.logAndReport( this, ex );
			finish();
		}

		if( Logger.isVerbose() )
		{
			Logger.verbose( getClass(), "onCreate complete" );
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		try
		{
			if( Logger.isVerbose() )
			{
				Logger.verbose( getClass(), "onDestroy started" );
			}

			// created is cleared before releaseResources, so messages that arrive during or after
			// teardown are dropped instead of reaching released resources.
			created = false;

			// Allow implementation to perform any resource clean up
			releaseResources();
		}
		catch( final Throwable ex )
		{
			CrashReporter.logAndReport( this, ex );
		}
		finally
		{
			// The finally block makes super.onDestroy run even if releaseResources throws, as
			// Android requires.
			super.onDestroy();
		}
		if( Logger.isVerbose() )
		{
			Logger.verbose( getClass(), "onDestroy complete" );
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause()
	{
		try
		{
			if( Logger.isVerbose() )
			{
				Logger.verbose( getClass(), "onPause started" );
			}
			// paused is set before onPauseActivity, so subclasses already see isPaused() as true
			// there.
			paused = true;
			onPauseActivity();
		}
		catch( final Throwable ex )
		{
			CrashReporter.logAndReport( this, ex );
		}
		finally
		{
			super.onPause();
		}
		if( Logger.isVerbose() )
		{
			Logger.verbose( getClass(), "onPause complete" );
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume()
	{
		try
		{
			if( Logger.isVerbose() )
			{
				Logger.verbose( getClass(), "onResume started" );
			}
			onResumeActivity();
			// paused is cleared only after onResumeActivity returns, so isPaused() inside
			// onResumeActivity still reports the earlier pause. If onResumeActivity throws, paused
			// stays true.
			paused = false;
		}
		catch( final Throwable ex )
		{
			CrashReporter.logAndReport( this, ex );
		}
		finally
		{
			super.onResume();
		}
		if( Logger.isVerbose() )
		{
			Logger.verbose( getClass(), "onResume complete" );
		}
	}

	/**
	 * Dispatch messages sent to the main Thread; this method is called on the main thread.
	 * 
	 * @param msg Message to dispatch
	 */
	final void dispatchMessage( final Message msg )
	{
		// A message that arrives before create or after destroy is dropped, together with any
		// queued messages that have the same what code. A toast still shows: it needs no view of
		// this activity, and a report's outcome arrives after its screen has gone.
		if( !created && msg.what != 9990 )
		{
			Logger.warn( getClass(), "Message " + msg.what + " recieved before create, or after destroy" );
			handler.removeMessages( msg.what );
		}
		else
		{
			switch( msg.what )
			{
				// Here we can handle messages posted by this, or another thread
			case 9990:
				// Toast message
				final Bundle b = msg.getData();
				// Expects the bundle built by showToast. A missing "duration" reads as 0.
				Toast.makeText( this, b.getString( "message" ), b.getInt( "duration" ) ).show();
				break;

			case 9989:
				// Level info dialog message
				if( LicenceManager.hasFullAssets( this ) )
				{
					Dialogs.levelInfoDialog.show();
				}
				else
				{
					Dialogs.moreLevelsDialog.show();
				}
				break;

			// Codes 9990 and 9989 are consumed above and never reach handleMessage.
			default:
				// sub classes handle other messages
				handleMessage( msg );
				break;
			}
		}
	}

	/**
	 * @return The single Handler, which is used to send messages
	 * that will be delivered on the main Activity thread.
	 */
	public final Handler getHandler()
	{
		return handler;
	}
	// --------------------------------------------------------------------------------------------

}
