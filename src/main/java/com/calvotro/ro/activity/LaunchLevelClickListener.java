package com.calvotro.ro.activity;

import android.view.View;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.session.GameSession;

/**
 * OnClickListener in {@link LaunchActivity} that opens the map list, but only
 * once there is progress or in debug mode.
 */
class LaunchLevelClickListener implements View.OnClickListener
{

	final LaunchActivity act;
	
	LaunchLevelClickListener(LaunchActivity activity)
	{
		act = activity;
	}

	@Override
	public void onClick(View v) {
		// Until the saved state holds at least one entry, the click does nothing and plays no
		// sound. Debug mode skips this check.
		if (GameSession.state.getMaxLevel() > 0 || CoreFlags.debugEnabled) {
			AudioSystem.instance.playSoundAnywhere(AudioTrack.UI_CLICK);		
			act.openMapList();
		}
	}

}
