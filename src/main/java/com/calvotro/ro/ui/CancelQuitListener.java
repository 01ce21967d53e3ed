/*
 * On cancel, dismisses the dialog and then finishes the stored activity, the same steps as
 * CancelFinishListener.
 */
package com.calvotro.ro.ui;

import android.content.DialogInterface;

import com.calvotro.ro.activity.BaseActivity;

final class CancelQuitListener implements DialogInterface.OnCancelListener {
	final BaseActivity activity;
	
	CancelQuitListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.finish();
	}
}
