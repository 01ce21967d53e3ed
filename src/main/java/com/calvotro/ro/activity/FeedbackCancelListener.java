package com.calvotro.ro.activity;

import android.content.DialogInterface;

/**
 * DialogInterface.OnClickListener that cancels the dialog.
 */
class FeedbackCancelListener implements DialogInterface.OnClickListener
{
	final FeedbackActivity act;
	
	/**
	 * Constructor.
	 * 
	 * @param activity the target activity
	 */
	FeedbackCancelListener(FeedbackActivity activity)
	{
		act = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// cancel rather than dismiss, so an attached OnCancelListener also fires.
		dialog.cancel();
	}
}
