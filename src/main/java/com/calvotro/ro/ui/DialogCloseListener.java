/*
 * Dismisses the dialog on any button click, whichever button was pressed.
 */
package com.calvotro.ro.ui;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
