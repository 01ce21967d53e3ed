/*
 * Plays the UI click sound and then hands the full version's package to the market app as a view
 * intent, so the launch screen stays beneath the market page.
 */
package com.calvotro.ro.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.l.LicenceManager;

/**
 * OnClickListener in {@link LaunchActivity} that opens the market page of the full version.
 */
class LaunchBuyClickListener implements View.OnClickListener
{

	final LaunchActivity act;

	LaunchBuyClickListener( LaunchActivity activity )
	{
		act = activity;
	}

	@Override
	public void onClick( View v )
	{
		AudioSystem.instance.playSoundAnywhere( AudioTrack.UI_CLICK );
		// FULL_PACKAGE is the package that LicenceManager.hasFullAssets looks for, so installing
		// it from this page is what later makes that check return true.
		act.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + LicenceManager.FULL_PACKAGE ) ) );
	}
}
