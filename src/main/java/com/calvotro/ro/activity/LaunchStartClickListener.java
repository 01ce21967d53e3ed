package com.calvotro.ro.activity;

import android.view.View;

import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.ro.audio.AudioSystem;

/**
 * OnClickListener in {@link LaunchActivity} that starts a new game.
 */
class LaunchStartClickListener implements View.OnClickListener
{

	final LaunchActivity act;
	
	LaunchStartClickListener(LaunchActivity activity)
	{
		act = activity;
	}

	@Override
	public void onClick(View v) {
		AudioSystem.instance.playSoundAnywhere(AudioTrack.UI_CLICK);		
		// Sound plays on every click. What starting opens is left to onStartClicked.
		act.onStartClicked();
	}
}
