/*
 * On any button click, dismisses the dialog and takes no further action.
 */
package com.calvotro.ro.ui;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
