/*
 * When the dialog is cancelled, for example by the back key, this dismisses it and then finishes
 * the activity given at construction.
 */
package com.calvotro.ro.ui;

import android.content.DialogInterface;

import com.calvotro.ro.activity.BaseActivity;

final class CancelFinishListener implements DialogInterface.OnCancelListener {
	final BaseActivity activity;
	
	CancelFinishListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.finish();
	}
}
