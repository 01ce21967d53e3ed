package com.calvotro.ro.ui;

import android.content.DialogInterface;

import com.calvotro.ro.session.GameController;

final class DismissAndResetListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Dismisses the dialog, then leaves the suspend and resumes the game, for any button.
		dialog.dismiss();
		GameController.instance.reset();
	}
}
