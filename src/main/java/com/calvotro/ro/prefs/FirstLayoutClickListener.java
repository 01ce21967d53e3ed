/*
 * Listener for the first layout button: a click records layout index 0 through handleSelection,
 * which also closes the dialog.
 */
package com.calvotro.ro.prefs;

import android.view.View;

class FirstLayoutClickListener implements View.OnClickListener {

    final ControlLayoutDialogPreference preference;
    
    FirstLayoutClickListener(ControlLayoutDialogPreference preference) {
        this.preference = preference;
    }
    
    public void onClick(View v) {
        preference.handleSelection(0);
    }
    
}
