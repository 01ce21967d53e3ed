/*
 * Plays the UI click sound through the shared AudioSystem, then calls openExtras on the
 * LaunchActivity given to the constructor.
 */
package com.calvotro.ro.activity;

import android.view.View;

import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.ro.audio.AudioSystem;

/**
 * OnClickListener in {@link LaunchActivity} that opens the extras.
 */
class LaunchExtrasClickListener implements View.OnClickListener
{

	/**
	 * Set once; each click reuses it.
	 */
	final LaunchActivity act;
	
	LaunchExtrasClickListener(LaunchActivity activity)
	{
		act = activity;
	}

	@Override
	public void onClick(View v) {
		AudioSystem.instance.playSoundAnywhere(AudioTrack.UI_CLICK);		
		act.openExtras();
	}
}
