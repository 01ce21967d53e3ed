/*
 * On any button click, cancels the dialog, which fires its cancel listener.
 */
package com.calvotro.ro.ui;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
