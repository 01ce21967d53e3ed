/*
 * On any button click, finishes the stored activity directly, without first dismissing the dialog
 * as QuitListener does.
 */
package com.calvotro.ro.ui;

import android.content.DialogInterface;

import com.calvotro.ro.activity.BaseActivity;

final class QuitOnClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	QuitOnClickListener(BaseActivity act) {
		super();
		activity = act;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}
}
