/*
 * On a view click, plays the UI click sound through the shared AudioSystem and then has
 * ExtrasActivity open its options via openOptions.
 */
package com.calvotro.ro.activity;

import android.view.View;

import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.ro.audio.AudioSystem;

/**
 * OnClickListener in 
 * {@link com.calvotro.ro.activity.ExtrasActivity ExtrasActivity}
 * that opens the options.
 */
class ExtrasOpenClickListener implements View.OnClickListener
{
	/**
	 * Target activity, fixed at construction.
	 */
	final ExtrasActivity activity;
	
	ExtrasOpenClickListener(ExtrasActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		AudioSystem.instance.playSoundAnywhere(AudioTrack.UI_CLICK);
		activity.openOptions();
	}
}
