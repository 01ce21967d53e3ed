package com.calvotro.ro.ui;

import android.content.DialogInterface;

import com.calvotro.ro.session.Clock;

final class DismissAndResetListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Dismisses the dialog, then resets the Clock singleton, for any button.
		dialog.dismiss();
		Clock.INSTANCE.reset();
	}
}
