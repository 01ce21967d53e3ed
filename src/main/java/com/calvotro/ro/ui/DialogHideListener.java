/*
 * For any clicked button, dismisses the dialog; the button index is ignored.
 */
package com.calvotro.ro.ui;

import android.content.DialogInterface;

final class DialogHideListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
