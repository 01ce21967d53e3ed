/*
 * Shows a toast on the given activity once a send finishes, prefixed with message: a thank-you for
 * 3000 on success, or a retry prompt for 7000 on failure.
 */
package com.calvotro.ro.report;

import com.calvotro.ro.activity.BaseActivity;

public class ReportToastCallback
	extends ReportCallback
{
	BaseActivity	activity;
	String			message;

	public ReportToastCallback(BaseActivity activity, String message)
	{
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onSent()
	{
		activity.showToast(message + " sent.  Thank you!", 3000);
	}

	@Override
	public void onFailed()
	{
		activity.showToast(message + " send failed!  Please try again (sorry!)", 7000);
	}

}
