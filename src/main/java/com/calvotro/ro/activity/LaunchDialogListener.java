package com.calvotro.ro.activity;

import android.content.DialogInterface;

import com.calvotro.ro.ui.DialogCallback;

/**
 * Dialog callback for {@link LaunchActivity}: the positive answer opens the
 * options, both answers dismiss the dialog.
 */
class LaunchDialogListener implements DialogCallback
{
	final LaunchActivity act;
	
	/**
	 * Constructor.
	 * 
	 * @param activity the target activity
	 */
	LaunchDialogListener(LaunchActivity activity)
	{
		act = activity;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.calvotro.ro.ui.DialogCallback#onPositive(android.content.DialogInterface)
	 */
	@Override
	public void onPositive(DialogInterface dialog) {
		// Options open before the dismiss. Both answers close the dialog, but only the positive
		// one navigates.
		act.openOptions();
		dialog.dismiss();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.calvotro.ro.ui.DialogCallback#onNegative(android.content.DialogInterface)
	 */
	@Override
	public void onNegative(DialogInterface dialog) {
		dialog.dismiss();
	}
}
