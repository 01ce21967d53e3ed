/*
 * On any button click, dismisses the dialog and then finishes the stored activity, matching
 * FinishActivityListener step for step.
 */
package com.calvotro.ro.ui;

import android.content.DialogInterface;

import com.calvotro.ro.activity.BaseActivity;

final class QuitListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	QuitListener(final BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		activity.finish();
	}
}
