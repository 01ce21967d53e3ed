package com.calvotro.ro.activity;

import android.view.View;

import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.ro.audio.AudioSystem;

/**
 * OnClickListener in {@link LaunchActivity} that plays the click sound and
 * opens the help screen.
 */
class LaunchPlayClickListener implements View.OnClickListener
{
	/**
	 * The target activity.
	 */
	final LaunchActivity act;

	/**
	 * Constructor.
	 * 
	 * @param activity the target activity
	 */
	LaunchPlayClickListener(LaunchActivity activity)
	{
		act = activity;
	}

	/**
	 * Callback method.
	 */
	@Override
	public void onClick(View v)
	{
		// Despite the class name, this opens help. It uses sound id 65, like the other launch
		// buttons.
		AudioSystem.instance.playSoundAnywhere(AudioTrack.UI_CLICK);		
		act.openHelp();
	}
	
}
