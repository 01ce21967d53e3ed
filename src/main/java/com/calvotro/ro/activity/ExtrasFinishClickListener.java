/*
 * Closes ExtrasActivity from a view click: the UI click sound plays through the shared AudioSystem
 * first, then the activity's finish() ends it.
 */
package com.calvotro.ro.activity;

import android.view.View;

import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.ro.audio.AudioSystem;

/**
 * OnClickListener that finishes 
 * {@link com.calvotro.ro.activity.ExtrasActivity ExtrasActivity}.
 */
class ExtrasFinishClickListener implements View.OnClickListener
{
	/**
	 * Activity ended on click; set once by the constructor.
	 */
	final ExtrasActivity activity;
	
	ExtrasFinishClickListener(ExtrasActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		AudioSystem.instance.playSoundAnywhere(AudioTrack.UI_CLICK);
		activity.finish();
	}

}
