/*
 * Plays the UI click sound through the shared AudioSystem, then calls showDialog on the
 * ExtrasActivity passed to the constructor.
 */
package com.calvotro.ro.activity;

import android.view.View;

import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.ro.audio.AudioSystem;

/**
 * OnClickListener in 
 * {@link com.calvotro.ro.activity.ExtrasActivity ExtrasActivity}
 * that shows its dialog.
 */
class ExtrasFeedbackDialogClickListener implements View.OnClickListener
{
	/**
	 * Fixed at construction; each click calls into this instance.
	 */
	final ExtrasActivity activity;
	
	ExtrasFeedbackDialogClickListener(ExtrasActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		AudioSystem.instance.playSoundAnywhere(AudioTrack.UI_CLICK);
		activity.showDialog();
	}

}
