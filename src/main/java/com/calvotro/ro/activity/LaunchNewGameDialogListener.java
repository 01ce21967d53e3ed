package com.calvotro.ro.activity;

import android.content.DialogInterface;

/**
 * DialogInterface.OnClickListener that opens the help screen of
 * {@link LaunchActivity} for a result.
 */
class LaunchNewGameDialogListener implements DialogInterface.OnClickListener
{
	final LaunchActivity act;
	
	/**
	 * Constructor.
	 * 
	 * @param activity the target activity
	 */
	LaunchNewGameDialogListener(LaunchActivity activity)
	{
		act = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// which is ignored, so any button with this listener opens help for a result.
		act.openHelpForResult();
	}
}
