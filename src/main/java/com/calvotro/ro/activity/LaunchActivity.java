/*
 * Title screen for starting or continuing the game. onSetup stores a hardware acceleration default
 * on first run, attaches the screen metrics, dialogs, level data and audio, and builds the
 * new-game confirmation. It then loads GameState, inflates the layout and wires the buttons,
 * followed by licence verification and a first-run keyboard prompt. A new game passes through
 * help: a RESULT_OK for request 100 sets GameController.activeCount and starts GameActivity with
 * newGame set. Title music follows pause and resume.
 */
package com.calvotro.ro.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.ro.R;
import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.device.DeviceUtils;
import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.l.LicenceManager;
import com.calvotro.ro.log.Logger;
import com.calvotro.ro.prefs.PrefsManager;
import com.calvotro.ro.render.view.LaunchView;
import com.calvotro.ro.session.GameController;
import com.calvotro.ro.session.GameSession;
import com.calvotro.ro.ui.Dialogs;

public class LaunchActivity extends BaseActivity
{
	private AlertDialog newGameDialog;
	private LaunchView launchView;

	@Override
	protected void onPauseActivity()
	{
		AudioSystem.instance.pauseSound( AudioTrack.TITLE_MUSIC );
		// When pausing because of finish, as after the back key, all sound stops, not just the
		// title music.
		if( isFinishing() )
		{
			AudioSystem.instance.stopAll( true );
		}
	}

	@Override
	protected void onResumeActivity()
	{
		AudioSystem.instance.resumeOrPlaySound( AudioTrack.TITLE_MUSIC );
		final View continueView = findViewById( R.id.launchContinue );
		// This is re-checked on each resume, because a game run may have raised maxLevel since
		// onSetup.
		if( GameSession.state.getMaxLevel() > 0 || CoreFlags.debugEnabled )
		{
			continueView.setVisibility( View.VISIBLE );
		}
		else
		{
			continueView.setVisibility( View.GONE );
		}
	}

	@Override
	public boolean onKeyDown( final int keyCode, final KeyEvent event )
	{
		boolean ret = false;
		switch( keyCode )
		{
		case KeyEvent.KEYCODE_BACK:
			// releaseResources runs here and again from BaseActivity.onDestroy, so recycleBitmaps
			// is called twice on this path.
			releaseResources();
			finish();
			ret = true;
			break;

		default:
			ret = super.onKeyDown( keyCode, event );
		}
		return ret;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void releaseResources()
	{
		if( launchView != null )
		{
			launchView.recycleBitmaps();
		}
	}

	@Override
	protected void onSetup( final Bundle savedState )
	{
		// The Set flag makes this run only once: acceleration is enabled unless the device counts
		// as low end, and later launches keep whatever value is stored.
		if( !PrefsManager.instance.prefs.getBoolean( "optHardwareAccelerationSet", false ) )
		{
			if( Logger.isVerbose() )
			{
				Logger.verbose( getClass(), "Setting HARDWARE_ACCELERATION preference" );
			}
			final SharedPreferences.Editor editor = PrefsManager.instance.prefs.edit();
			editor.putBoolean( "optHardwareAcceleration", !ScreenMetrics.INSTANCE.lowEndDevice );
			editor.putBoolean( "optHardwareAccelerationSet", true );
			editor.commit();
		}

		ScreenMetrics.INSTANCE.onAttach( this );

		Dialogs.createDialogs( this );
		LevelManager.loadGameData( this );
		AudioSystem.instance.onAttach( this );

		// The dialog must exist before any click can reach onStartClicked.
		buildNewGameDialog();
		// init must come before load, and both come before the getMaxLevel checks below.
		GameSession.state.init( this );
		GameSession.state.load();

		setContentView( R.layout.launch );

		launchView = (LaunchView) findViewById( R.id.launchSurface );
		launchView.loadBitmaps( this );

		final View startGame = findViewById( R.id.launchStart );
		final View continueGame = findViewById( R.id.launchContinue );
		final View exitGame = findViewById( R.id.launchExit );
		final View showExtras = findViewById( R.id.launchLevelSelect );
		final View buyFullGame = findViewById( R.id.launchBuyFullGame );
		final View launchPlay = findViewById( R.id.launchPlay );

		// The buy view is shown and wired only when LicenceManager reports no full assets.
		if( !LicenceManager.hasFullAssets( this ) )
		{
			buyFullGame.setVisibility( View.VISIBLE );
			buyFullGame.setOnClickListener( new LaunchBuyClickListener( this ) );
		}
		else
		{
			buyFullGame.setVisibility( View.GONE );
		}

		if( GameSession.state.getMaxLevel() > 0 || CoreFlags.debugEnabled )
		{
			continueGame.setVisibility( View.VISIBLE );
		}
		else
		{
			continueGame.setVisibility( View.GONE );
		}

		startGame.setOnClickListener( new LaunchStartClickListener( this ) );
		continueGame.setOnClickListener( new LaunchLevelClickListener( this ) );
		exitGame.setOnClickListener( new LaunchExitClickListener( this ) );
		showExtras.setOnClickListener( new LaunchExtrasClickListener( this ) );

		launchPlay.setOnClickListener( new LaunchPlayClickListener( this ) );

		// Verification starts only when the checker does not report this device as verified.
		if( !LicenceManager.getChecker( this ).isVerified( this ) )
		{
			LicenceManager.verify( this );
		}

		// The keyboard prompt appears only on a first run with a hardware keyboard. The run count
		// is set to 1 and saved either way.
		if( !GameSession.state.hasRunBefore() )
		{
			if( DeviceUtils.hasHardwareKeyboard( this ) )
			{
				Dialogs.showKeyboardPrompt( this, new LaunchDialogListener( this ) );
			}

			GameSession.state.setRunCount( 1 );
			GameSession.state.save();
		}
	}

	final void onStartClicked()
	{
		// For example, maxLevel 3 asks for confirmation first, while maxLevel 0 goes straight to
		// help.
		if( GameSession.state.getMaxLevel() > 0 )
		{
			// Ask first
			newGameDialog.show();
			return;
			// See callback
		}
		openHelpForResult();
	}

	final void openHelp()
	{
		final Intent levelIntent = new Intent( this, HelpActivity.class );
		startActivity( levelIntent );
	}

	final void openHelpForResult()
	{
		final Intent levelIntent = new Intent( this, HelpActivity.class );
		// Request code 100 is what onActivityResult matches to launch the game.
		startActivityForResult( levelIntent, 100 );
	}

	@Override
	protected void onActivityResult( final int requestCode, final int resultCode, final Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		if( requestCode == 100 && resultCode == RESULT_OK )
		{
			// GameActivity.onSetup refuses to start unless GameController.activeCount is above 0.
			GameController.activeCount = 1;
			final Intent gameIntent = new Intent( this, GameActivity.class );
			// NO_HISTORY keeps GameActivity off the back stack once the user leaves it.
			gameIntent.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );
			final Bundle b = new Bundle();
			// GameActivity.onSetup reads newGame and calls GameSession.startGame, which resets
			// progress.
			b.putBoolean( "newGame", true );
			gameIntent.putExtras( b );
			startActivity( gameIntent );
		}
	}

	final void openMapList()
	{
		final Intent levelIntent = new Intent( this, ListMapsActivity.class );
		startActivity( levelIntent );
	}

	final void openExtras()
	{
		final Intent levelIntent = new Intent( this, ExtrasActivity.class );
		startActivity( levelIntent );
	}

	final void openOptions()
	{
		final Intent levelIntent = new Intent( this, OptionsActivity.class );
		startActivity( levelIntent );
	}

	@Override
	public void handleMessage( final Message inputMessage )
	{

	}

	private void buildNewGameDialog()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setTitle( "Start New Game?" );
		builder.setIcon( R.drawable.oh_teh_horror );
		builder.setMessage( "This will reset current game progress.\nAre you sure you want to continue?" );
		builder.setCancelable( true );
		builder.setPositiveButton( "Yes", new LaunchNewGameDialogListener( this ) );
		// A No answer dismisses the dialog and leaves progress untouched.
		builder.setNegativeButton( "No", new DismissDialogListener( this ) );
		newGameDialog = builder.create();
	}
}
