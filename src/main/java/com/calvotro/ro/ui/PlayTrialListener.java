package com.calvotro.ro.ui;

import android.content.DialogInterface;

final class PlayTrialListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Only dismisses the dialog: the trial levels stay playable.
		dialog.dismiss();
	}
}
