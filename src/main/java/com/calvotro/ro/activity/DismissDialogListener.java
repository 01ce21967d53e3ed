package com.calvotro.ro.activity;

import android.content.DialogInterface;

/**
 * <code>DialogInterface.OnClickListener</code> implementation for simple 
 * dismissal of a dialog.
 */
class DismissDialogListener implements DialogInterface.OnClickListener
{
	final LaunchActivity act;
	
	/**
	 * Constructor.
	 * 
	 * @param activity the app's {@link LaunchActivity} instance
	 */
	DismissDialogListener(LaunchActivity activity)
	{
		act = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Dismisses on any button; which is ignored and act is not read.
		dialog.dismiss();
	}
}
