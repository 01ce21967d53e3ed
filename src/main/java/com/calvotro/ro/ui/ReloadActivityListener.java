/*
 * On any button click, dismisses the dialog and then passes the activity to LicenceManager.verify,
 * which decides what happens next.
 */
package com.calvotro.ro.ui;

import android.content.DialogInterface;

import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.l.LicenceManager;

final class ReloadActivityListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	ReloadActivityListener(final BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		LicenceManager.verify(activity);
	}
}
