/*
 * Ends FeedbackActivity when the bound view is clicked, with no sound or check before finish().
 */
package com.calvotro.ro.activity;

import android.view.View;

/**
 * OnClickListener that finishes {@link FeedbackActivity}.
 */
class FeedbackFinishClickListener implements View.OnClickListener
{

	final FeedbackActivity act;
	
	FeedbackFinishClickListener(FeedbackActivity activity)
	{
		act = activity;
	}

	@Override
	public void onClick(View v)
	{
		act.finish();
	}

}
