/*
 * Handles the "No" answer to the hardware-acceleration warning. It turns the option off in the
 * shared preferences, unticks the matching checkbox on the preference screen and then closes the
 * dialog.
 */
package com.calvotro.ro.prefs;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

class HardwareAccelDeclineListener implements DialogInterface.OnClickListener {
    final PreferenceChangeHandler changeListener;
    final PreferenceActivity activity;

    HardwareAccelDeclineListener(PreferenceChangeHandler changeListener,
            PreferenceActivity activity) {
        this.changeListener = changeListener;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int buttonId) {
        SharedPreferences.Editor editor = PrefsManager.instance.prefs.edit();
        
        editor.putBoolean("optHardwareAcceleration", false);
        editor.commit();
        
        CheckBoxPreference pref = (CheckBoxPreference)activity.findPreference("optHardwareAcceleration");
        
        // findPreference returns null when this screen has no entry for the key. The stored value
        // has already been set to false either way.
        if (pref != null) {
        	pref.setChecked(false);
        }
        
        dialog.dismiss();
    }
}
