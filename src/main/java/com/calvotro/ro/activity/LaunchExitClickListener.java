/*
 * Finishes LaunchActivity on a view click; no click sound is played before finish().
 */
package com.calvotro.ro.activity;

import android.view.View;

/**
 * OnClickListener that finishes {@link LaunchActivity}.
 */
class LaunchExitClickListener implements View.OnClickListener {

	final LaunchActivity act;
	
	LaunchExitClickListener(LaunchActivity activity) {
		act = activity;
	}

	@Override
	public void onClick(View v) {
		act.finish();
	}

}
