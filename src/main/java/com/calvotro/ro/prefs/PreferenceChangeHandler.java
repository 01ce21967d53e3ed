/*
 * Pushes preference changes into the running game. Volume settings reach the audio system as
 * fractions, and the sound switch mutes or unmutes it. Turning hardware acceleration on, on a
 * device flagged as unsupported, shows a warning dialog. That dialog is built by
 * showHardwareWarning, which must run before such a change arrives, or the show call has no dialog
 * to use. In the dialog, "Yes" only closes it and "No" reverts the setting. Keys other than the
 * four handled are ignored.
 */
package com.calvotro.ro.prefs;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;

import com.calvotro.ro.R;
import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.display.ScreenMetrics;

public class PreferenceChangeHandler implements SharedPreferences.OnSharedPreferenceChangeListener {

    private AlertDialog hardwareWarningDialog;
    
    public PreferenceChangeHandler() {
        hardwareWarningDialog = null;
    }
    
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("optMusicVolume")) {
            // Volumes are stored as integer percentages: 75 gives 0.75f, and a missing key falls
            // back to 100, which is full volume.
            float volume = prefs.getInt("optMusicVolume", 100) / 100.0f;
            
            AudioSystem.instance.setMusicVolume(volume);
        }
        else if (key.equals("optEffectsVolume")) {
            float volume = prefs.getInt("optEffectsVolume", 100) / 100.0f;
            
            AudioSystem.instance.setEffectsVolume(volume);
        }
        else if (key.equals("optHardwareAcceleration")) {
            // The warning appears only when the option is being turned on. The decline listener
            // writes false, so its own change shows nothing.
            boolean mustShow = prefs.getBoolean("optHardwareAcceleration", false);
            
            if (mustShow && ScreenMetrics.INSTANCE.hardwareAccelerationUnsupported) {
            	hardwareWarningDialog.show();
            }
        }
        else if (key.equals("optEnableSound")) {
            boolean soundEnabled = prefs.getBoolean("optEnableSound", true);
            
            if (!soundEnabled) {
                AudioSystem.instance.mute();
            }
            else {
                AudioSystem.instance.unmute();
            }
        }
    }
    
    public final void showHardwareWarning(PreferenceActivity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        
        builder.setTitle("Hardware Acceleration");
        builder.setIcon(R.drawable.alert_icon);
        builder.setMessage("WARNING:  Your device does not support hardware acceleration.  Game performance may be impaired.\nDo you want to continue?");
        // Not cancelable, so the dialog can only be left by answering Yes or No.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DismissClickListener(this));
        builder.setNegativeButton("No", new HardwareAccelDeclineListener(this, context));
        
        // The dialog is only built here, not shown. It is kept so onSharedPreferenceChanged can
        // show it later.
        hardwareWarningDialog = builder.create();
    }
}
