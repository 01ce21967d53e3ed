/*
 * Forwards any button click, with the dialog, to the callback's onPositive, without dismissing the
 * dialog; which is ignored.
 */
package com.calvotro.ro.ui;

import android.content.DialogInterface;

final class DialogPositiveListener implements DialogInterface.OnClickListener {
	final DialogCallback callback;
	DialogPositiveListener(final DialogCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		callback.onPositive(dialog);
	}
}
