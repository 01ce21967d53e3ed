package com.calvotro.ro.activity;

import android.os.Handler;
import android.os.Message;

/**
 * A message handler that forwards its messages to a
 * {@link BaseActivity}-derived activity.
 */
class ActivityMessageHandler extends Handler
{
	/**
	 * The activity to which messages are dispatched.
	 */
	final BaseActivity act;

	/**
	 * Constructor.
	 * 
	 * @param activity
	 *            the activity to which messages are dispatched
	 */
	ActivityMessageHandler(BaseActivity activity)
	{
		// The no-argument Handler constructor binds to the looper of the constructing thread.
		this.act = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// No filtering by msg.what here; the activity handles every code.
		act.dispatchMessage(msg);
	}

}
