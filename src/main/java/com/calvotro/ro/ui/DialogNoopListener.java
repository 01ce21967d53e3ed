/*
 * Only dismisses the dialog on any button click; nothing else happens.
 */
package com.calvotro.ro.ui;

import android.content.DialogInterface;

final class DialogNoopListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
