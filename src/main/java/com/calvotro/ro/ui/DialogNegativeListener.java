/*
 * Forwards any button click, with the dialog, to the callback's onNegative; this listener does not
 * dismiss the dialog itself.
 */
package com.calvotro.ro.ui;

import android.content.DialogInterface;

final class DialogNegativeListener implements DialogInterface.OnClickListener {
	final DialogCallback callback;
	DialogNegativeListener(final DialogCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		callback.onNegative(dialog);
	}
}
