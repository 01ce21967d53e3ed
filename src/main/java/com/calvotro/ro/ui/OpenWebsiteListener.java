package com.calvotro.ro.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.activity.FeedbackActivity;

final class OpenWebsiteListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	OpenWebsiteListener(final BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Feedback is given through the feedback form, which sends it as a report.
		dialog.dismiss();
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
	}
}
