package com.calvotro.ro.ui;

import android.content.DialogInterface;

final class DialogDismissListener2 implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Only dismisses the dialog; the button index plays no part.
		dialog.dismiss();
	}
}
