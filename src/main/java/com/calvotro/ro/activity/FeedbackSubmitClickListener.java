package com.calvotro.ro.activity;

import android.view.View;

/**
 * OnClickListener that submits the feedback in {@link FeedbackActivity}.
 */
class FeedbackSubmitClickListener implements View.OnClickListener
{

	final FeedbackActivity act;
	
	FeedbackSubmitClickListener(FeedbackActivity activity)
	{
		act = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// No sound here. Submitting is left to FeedbackActivity.submitFeedback.
		act.submitFeedback();
	}

}
