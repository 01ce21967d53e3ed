/*
 * On any button click, dismisses the dialog and then finishes the activity given at construction;
 * the clicked button does not matter.
 */
package com.calvotro.ro.ui;

import android.content.DialogInterface;

import com.calvotro.ro.activity.BaseActivity;

final class FinishActivityListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	FinishActivityListener(final BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		activity.finish();
	}
}
