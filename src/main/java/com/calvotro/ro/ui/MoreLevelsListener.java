/*
 * Dismisses the dialog and opens the market listing of FULL_PACKAGE, the package whose presence
 * LicenceManager.hasFullAssets checks.
 */
package com.calvotro.ro.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.calvotro.ro.activity.BaseActivity;
import com.calvotro.ro.l.LicenceManager;

final class MoreLevelsListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	MoreLevelsListener(final BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Opens the market page of the full version.
		dialog.dismiss();
		// The which argument is ignored, so every button that uses this listener does the same
		// thing.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + LicenceManager.FULL_PACKAGE)));
	}
}
