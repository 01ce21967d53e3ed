package com.calvotro.ro.activity;

import android.view.View;

import com.calvotro.ro.fb.SecretLevelPrompt;

/**
 * OnClickListener in 
 * {@link com.calvotro.ro.activity.ExtrasActivity ExtrasActivity}
 * that shows the secret level's confirmation dialog.
 */
class ExtrasSecretLevelClickListener implements View.OnClickListener
{
	final ExtrasActivity activity;
	
	ExtrasSecretLevelClickListener(ExtrasActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// Unlike the other extras buttons, no sound plays before the confirmation dialog.
		SecretLevelPrompt.showConfirmDialog(activity);
	}

}
