/*
 * On any button click, ends the current level through LevelManager without dismissing the dialog.
 */
package com.calvotro.ro.ui;

import android.content.DialogInterface;

import com.calvotro.ro.level.LevelManager;

final class GameResetListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		LevelManager.INSTANCE.endLevel();
	}
}
