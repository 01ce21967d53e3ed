/*
 * Hosts a game run. onSetup proceeds only when GameController.activeCount was raised. It then
 * builds the loading view, starts a GameLoopThread, creates the dialogs, initialises GameSession
 * and chooses how to load state from the intent extras. Other code drives the screen by posting
 * codes to the inherited handler. handleMessage maps 9998 to startPlaying, 9991 to returnToMenu,
 * 9992 to teardown, 9993 and 9996 to the pause dialog, 9994 to resume, 9995 to the restart dialog
 * and 9997 to the level name. teardown stops sound, the loop and the controller, and also runs
 * from releaseResources on destroy.
 */
package com.calvotro.ro.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.ro.R;
import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.input.InputSystem;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.render.RenderManager;
import com.calvotro.ro.render.hud.ComboHelper;
import com.calvotro.ro.render.view.LoadingView;
import com.calvotro.ro.report.analytics.Analytics;
import com.calvotro.ro.session.GameController;
import com.calvotro.ro.session.GameLoopThread;
import com.calvotro.ro.session.GameSession;
import com.calvotro.ro.ui.Dialogs;

public class GameActivity extends BaseActivity
{
	/**
	 * True until the loop receives its first request. teardown returns early while it is true and
	 * sets it back to true, so a second teardown does nothing.
	 */
	protected boolean firstLaunch = true;

	private GameLoopThread gameLoop;
	private LoadingView renderView;
	private View overlayView;
	private ViewFlipper viewFlipper;

	@Override
	protected void onStart()
	{
		super.onStart();
		// onStart and onStop pair Analytics.init with endSession on each visible period.
		Analytics.init( this );
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Analytics.endSession( this );
	}

	@Override
	public void onSetup( final Bundle onSavedInstance )
	{
		// The game starts only when a launcher has raised GameController.activeCount, as
		// LaunchActivity does by setting it to 1. The counter is cleared here, so a recreation
		// without a new request finishes instead of starting a second game loop.
		if( GameController.activeCount > 0 )
		{
			GameController.activeCount = 0;

			AudioSystem.instance.stopSound( AudioTrack.TITLE_MUSIC );

			renderView = new LoadingView( this );
			renderView.init();
			setContentView( R.layout.game_surface );

			gameLoop = new GameLoopThread( this );
			gameLoop.start();

			Dialogs.createDialogs( this );
			GameSession.init( this );

			// With levelselected, the stored level index becomes levelId before loading. With
			// newGame, progress is reset. With neither flag, or with no extras at all, state is
			// only loaded if needed.
			final Bundle extras = getIntent().getExtras();
			if( extras != null )
			{
				final boolean levelSelected = extras.getBoolean( "levelselected" );
				if( levelSelected )
				{
					final int levelId = extras.getInt( "levelId" );
					GameSession.state.setLevelIndex( levelId );
					GameSession.state.save();
					GameSession.resumeOrStart();
				}
				else
				{
					final boolean newGame = extras.getBoolean( "newGame" );
					if( newGame )
					{
						GameSession.startGame( this );
					}
					else
					{
						GameSession.resumeOrStart();
					}
				}
			}
			else
			{
				GameSession.resumeOrStart();
			}
			// This raises maxLevel to at least 1, so LaunchActivity shows Continue once a game has
			// been launched.
			GameSession.ensureStarted();

			// Create existing components
			viewFlipper = (ViewFlipper) findViewById( R.id.gameSurfaceFlipper );
			// The loading view sits at index 0. startPlaying adds the overlay at index 1, and
			// returnToMenu flips back to 0. Appended, as adding at index 0 would move the displayed
			// child past it and hide it.
			viewFlipper.addView( renderView );

			renderView.show();

			if( firstLaunch )
			{
				gameLoop.request( 0 );
				firstLaunch = false;
			}
		}
		else
		{
			Logger.warn( getClass(), "Create called with <=0 gameStartRequests.  Activity will exit" );
			finish();
		}
	}

	@Override
	public boolean onKeyDown( final int keyCode, final KeyEvent event )
	{
		// keyCode is ignored; InputSystem gets the event with a down flag, and its return decides
		// whether the key counts as consumed.
		return InputSystem.INSTANCE.dispatchKey( event, true );
	}

	@Override
	public boolean onKeyUp( final int keyCode, final KeyEvent event )
	{
		return InputSystem.INSTANCE.dispatchKey( event, false );
	}

	@Override
	public boolean onTouchEvent( final MotionEvent event )
	{
		if( Logger.isVerbose() )
		{
			Logger.verbose( getClass(), "Touch event recorded" );
		}
		return InputSystem.INSTANCE.dispatchTouch( event );
	}

	@Override
	protected void onPauseActivity()
	{
		// Every activity pause also pauses the controller.
		GameController.instance.pause();
	}

	@Override
	protected void onResumeActivity()
	{
		// BaseActivity.onResume clears paused only after this method returns. So the controller is
		// resumed here only on a resume with no earlier pause, such as the first one. After a real
		// pause, the quit dialog is shown instead.
		if( !isPaused() )
		{
			GameController.instance.resume();
		}

		AudioSystem.instance.pauseSound( AudioTrack.TITLE_MUSIC );

		if( isPaused() )
		{
			if( !Dialogs.quitDialog.isShowing() )
			{
				Dialogs.quitDialog.show();
			}
		}
	}

	@Override
	public void handleMessage( final Message msg )
	{
		switch( msg.what )
		{
		case 9991:
			returnToMenu();
			break;

		case 9992:
			teardown();
			break;

		case 9993:
			showPauseDialog();
			break;

		case 9994:
			hideGameOverlay();
			break;

		case 9995:
			showExitDialog();
			break;

		case 9996:
			showPauseDialog();
			break;

		case 9997:
			showStats();
			break;

		case 9998:
			startPlaying();
			break;

		default:
			break;
		}
	}

	protected void teardown()
	{
		if( Logger.isInfo() )
		{
			Logger.info( getClass(), "doDestroy called" );
		}
		// This also covers destroy running before the first loop request.
		if( firstLaunch )
		{
			return;
		}

		// State is saved before any part is stopped, so the progress reached is kept even if a
		// later step throws.
		GameSession.state.save();

		// Destroy dialogs
		Dialogs.dismissDialogs();

		// Destroy everything
		if( overlayView != null )
		{
			// The overlay exists only after startPlaying has run.
			viewFlipper.removeView( overlayView );
		}

		AudioSystem.instance.stopAll( true );

		if( gameLoop != null )
		{
			gameLoop.stopLoop();
		}

		GameController.instance.release( this );

		// Success
		firstLaunch = true;
	}

	@Override
	protected void onDestroy()
	{
		if( Logger.isVerbose() )
		{
			Logger.verbose( getClass(), "onDestroy started" );
		}

		// The super call runs BaseActivity.onDestroy, which calls releaseResources and so
		// teardown.
		super.onDestroy();
		if( Logger.isVerbose() )
		{
			Logger.verbose( getClass(), "onDestroy complete" );
		}
	}

	@Override
	protected void releaseResources()
	{
		teardown();
	}

	// --------------------------------------------------------------------------------------------
	// Game loop callbacks

	protected void showStats()
	{
		// The status shows the name of the current level.
		renderView.setStatus( LevelManager.INSTANCE.getCurrentLevel().levelName );
	}

	protected void startPlaying()
	{
		renderView.hide();
		// A new overlay is built from the current renderer's screen on each start.
		overlayView = RenderManager.instance.getRenderer().getScreen().createView( this, RenderManager.instance.getRenderer() );
		viewFlipper.addView( overlayView, 1 );

		// The level starts only once the overlay is displayed; onRetry then plays it from the
		// start: level-end button hidden, input unlocked, start sound and level music.
		viewFlipper.setDisplayedChild( 1 );
		GameController.instance.startLevel();
		GameController.instance.onRetry();

		LevelManager.INSTANCE.getCurrentLevel().world.enableContactCallbacks();
	}

	protected void returnToMenu()
	{
		// The menu is reached by pausing the controller, stopping the combo, flipping to the
		// loading view and removing the overlay, so the next startPlaying can add a fresh one at
		// index 1.
		GameController.instance.pause();
		ComboHelper.combo.stop();
		viewFlipper.setDisplayedChild( 0 );
		// Remove second page
		if( overlayView != null )
		{
			viewFlipper.removeView( overlayView );
		}
		renderView.show();

		gameLoop.request( 1 );
	}

	protected final void showPauseDialog()
	{
		// The controller is suspended before the dialog shows. The isShowing check stops a second
		// show when both 9993 and 9996 arrive.
		GameController.instance.enterSuspend();
		if( !Dialogs.quitDialog.isShowing() )
		{
			Dialogs.quitDialog.show();
		}
	}

	protected final void showExitDialog()
	{
		Dialogs.restartDialog.show();
	}

	protected final void hideGameOverlay()
	{
		GameController.instance.resume();
	}

	@Override
	public boolean onCreateOptionsMenu( final Menu menu )
	{
		getMenuInflater().inflate( R.menu.game_options, menu );
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( final MenuItem item )
	{
		boolean ret = false;
		switch( item.getItemId() )
		{
		// The menu item has the same effect as message 9995.
		case R.id.quitGame:

			showExitDialog();

			ret = true;
			break;

		default:
			ret = super.onOptionsItemSelected( item );
		}
		return ret;
	}
}
