/*
 * Shows the options screen built from the options XML and keeps a PreferenceChangeHandler
 * registered on the default shared preferences from onCreate until onDestroy. It wires the
 * keyboard and control layout dialog preferences to those preferences, turns options off where the
 * device lacks the hardware, and pauses or resumes the title music with the screen.
 */
package com.calvotro.ro.activity;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.ro.R;
import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.device.DeviceUtils;
import com.calvotro.ro.prefs.ControlLayoutDialogPreference;
import com.calvotro.ro.prefs.KeyboardConfigDialogPreference;
import com.calvotro.ro.prefs.PreferenceChangeHandler;

public class OptionsActivity extends PreferenceActivity
{
	
	PreferenceChangeHandler preferenceListener = null;

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.options);
        
        preferenceListener = new PreferenceChangeHandler();
        preferenceListener.showHardwareWarning(this);
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(preferenceListener);

        // The cast below assumes the keyconfig entry is a KeyboardConfigDialogPreference; a
        // missing entry is skipped.
        Preference pref = getPreferenceManager().findPreference("keyconfig");
		if (pref != null)
		{
			KeyboardConfigDialogPreference pdi = (KeyboardConfigDialogPreference) pref;
			pdi.setPrefs(PreferenceManager.getDefaultSharedPreferences(this));
			pdi.setContext(this);
			// Greyed out on devices without a hardware keyboard, but still wired up.
			pref.setEnabled(DeviceUtils.hasHardwareKeyboard(this));
		}

        pref = getPreferenceManager().findPreference("controlconfig");
		if (pref != null)
		{
			ControlLayoutDialogPreference pdi = (ControlLayoutDialogPreference) pref;
			pdi.setPrefs(PreferenceManager.getDefaultSharedPreferences(this));
		}
		
		//Setup the multi-touch option: enable only where the device supports it
		CheckBoxPreference multiTouchPref = (CheckBoxPreference)getPreferenceManager().findPreference("optMultiTouch");
		if(multiTouchPref != null)
		{
			if(DeviceUtils.isEclairOrLater())
				multiTouchPref.setEnabled(true);
			else
			{
				// Also unchecked, so a true value stored earlier is replaced on devices before
				// Eclair.
				multiTouchPref.setEnabled(false);
				multiTouchPref.setChecked(false);
			}
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();		
		AudioSystem.instance.pauseSound(AudioTrack.TITLE_MUSIC);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();		
		AudioSystem.instance.resumeOrPlaySound(AudioTrack.TITLE_MUSIC);
	}

	@Override
	protected void onDestroy()
	{
		// Null when onCreate did not get far enough to create the handler; otherwise it must be
		// removed so preferences stop calling into a destroyed screen.
		if (preferenceListener != null)
		{
			PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(
				preferenceListener);
		}
		super.onDestroy();
	}


}
