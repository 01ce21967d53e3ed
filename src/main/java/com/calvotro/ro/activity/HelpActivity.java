/*
 * Shows help as a series of frames in a FrameAnimationView that fills the content view. If the
 * frames fail to load, the activity finishes at once. Each touch-down plays a click and moves to
 * the next frame, and finishing happens when nextFrame returns false. Both exits set RESULT_OK,
 * which LaunchActivity takes as the cue to start a new game.
 */
package com.calvotro.ro.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;

import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.ro.R;
import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.render.view.FrameAnimationView;

public class HelpActivity extends BaseActivity
{
	private FrameAnimationView helpView;

	@Override
	protected void onSetup( final Bundle savedInstanceState )
	{
		if( helpView != null )
		{
			helpView.releaseFrames();
		}
		helpView = new FrameAnimationView( this );

		final boolean ok = helpView.loadFrames();
		if( !ok )
		{
			// A load failure still reports RESULT_OK, so a caller waiting for the result goes on
			// as if the help was read.
			setResult( RESULT_OK );
			finish();
		}
		else
		{
			helpView.setBackgroundResource( R.drawable.ortho_background );
			setContentView( helpView );
		}
	}

	@Override
	protected void releaseResources()
	{
		if( helpView != null )
		{
			helpView.releaseFrames();
		}
	}

	@Override
	public void handleMessage( final Message inputMessage )
	{
	}

	@Override
	public boolean onTouchEvent( final MotionEvent event )
	{
		boolean ret = false;
		switch( event.getAction() )
		{
		case MotionEvent.ACTION_DOWN:
			AudioSystem.instance.playSoundAnywhere( AudioTrack.UI_CLICK );
			if( !helpView.nextFrame() )
			{
				setResult( RESULT_OK );
				finish();
			}
			break;

		default:
			break;
		}
		// Every touch event, not only a touch-down, is reported as consumed.
		ret = true;
		return ret;
	}

	@Override
	protected void onPauseActivity()
	{
	}

	@Override
	protected void onResumeActivity()
	{
	}
}
