package com.calvotro.ro.ui;

import android.content.DialogInterface;

import com.calvotro.ro.level.LevelManager;

final class DismissGameResetListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Dismisses the dialog before ending the current level, for any button.
		dialog.dismiss();
		LevelManager.INSTANCE.endLevel();
	}
}
