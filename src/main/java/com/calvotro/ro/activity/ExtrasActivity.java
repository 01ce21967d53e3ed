/*
 * Shows the extras screen: a LaunchView whose bitmaps are loaded in onSetup and recycled in
 * releaseResources, plus views wired to click listeners built with this activity. Title music is
 * paused and resumed along with the activity. The view looked up as feedbackView is shown only
 * while LevelManager reports no progress. onResumeActivity re-checks this on each resume, so the
 * view hides once progress exists.
 */
package com.calvotro.ro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.ro.R;
import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.render.view.LaunchView;
import com.calvotro.ro.ui.Dialogs;

public class ExtrasActivity extends BaseActivity
{
	private LaunchView launchView;

	@Override
	protected void onPauseActivity()
	{
		AudioSystem.instance.pauseSound( AudioTrack.TITLE_MUSIC );
	}

	@Override
	protected void onResumeActivity()
	{
		AudioSystem.instance.resumeOrPlaySound( AudioTrack.TITLE_MUSIC );

		final View unlockSecretLevel = findViewById( R.id.feedbackView );

		if( !LevelManager.hasProgress( this ) )
		{
			unlockSecretLevel.setVisibility( View.VISIBLE );
		}
		else
		{
			unlockSecretLevel.setVisibility( View.GONE );
		}
	}

	@Override
	protected void releaseResources()
	{
		// BaseActivity.onDestroy calls this even when onSetup threw before launchView was
		// assigned, so the null check is needed.
		if( launchView != null )
		{
			launchView.recycleBitmaps();
		}
	}

	@Override
	protected void onSetup( final Bundle savedInstanceState )
	{
		setContentView( R.layout.extras );

		launchView = (LaunchView) findViewById( R.id.extrasSurface );
		launchView.loadBitmaps( this );

		// The listener assigned to each view is decided only by this code, not by the view ids.
		final View openOptions = findViewById( R.id.extrasOptions );
		final View sendFeedback = findViewById( R.id.extrasSpecial );
		final View goBack = findViewById( R.id.extrasCredits );
		final View unlockSecretLevel = findViewById( R.id.feedbackView );

		openOptions.setOnClickListener( new ExtrasOpenClickListener( this ) );
		sendFeedback.setOnClickListener( new ExtrasFeedbackDialogClickListener( this ) );
		goBack.setOnClickListener( new ExtrasFinishClickListener( this ) );

		// The secret level view is hidden first. It is shown, and wired to a click listener, only when
		// there is no progress.
		unlockSecretLevel.setVisibility( View.GONE );
		if( !LevelManager.hasProgress( this ) )
		{
			unlockSecretLevel.setVisibility( View.VISIBLE );
			unlockSecretLevel.setOnClickListener( new ExtrasSecretLevelClickListener( this ) );
		}
	}

	/**
	 * openOptions and showDialog are package-private, so classes in this package, such as the
	 * listeners, can call them.
	 */
	final void openOptions()
	{
		final Intent levelIntent = new Intent( this, OptionsActivity.class );
		startActivity( levelIntent );
	}

	final void showDialog()
	{
		Dialogs.showFeedback( this );
	}

	/**
	 * This activity posts no messages of its own, so any code the base class passes on is ignored.
	 */
	@Override
	public void handleMessage( final Message inputMessage )
	{

	}
}
