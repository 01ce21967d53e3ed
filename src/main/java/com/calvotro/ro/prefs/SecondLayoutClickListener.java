/*
 * Listener for the second layout button: a click records layout index 1 and closes the dialog
 * through handleSelection.
 */
package com.calvotro.ro.prefs;

import android.view.View;

class SecondLayoutClickListener implements View.OnClickListener {

    final ControlLayoutDialogPreference preference;
    
    SecondLayoutClickListener(ControlLayoutDialogPreference preference) {
        this.preference = preference;
    }
    
    public void onClick(View v) {
        preference.handleSelection(1);
    }
}
