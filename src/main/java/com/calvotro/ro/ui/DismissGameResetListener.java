package com.calvotro.ro.ui;

import android.content.DialogInterface;

import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.session.GameController;

final class DismissGameResetListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Dismisses the dialog and leaves the pause dialog's suspend before ending the current level,
		// for any button.
		dialog.dismiss();
		GameController.instance.exitSuspend(false);
		LevelManager.INSTANCE.endLevel();
	}
}
