/*
 * Click listener bound to one keyboard choice. It keeps that choice's id from construction and
 * passes it to the preference's selectId on each click.
 */
package com.calvotro.ro.prefs;

import android.view.View;

class KeyboardSelectClickListener implements View.OnClickListener {
    
    final KeyboardConfigDialogPreference preference;

    private int selectionId;
    
    public KeyboardSelectClickListener(KeyboardConfigDialogPreference preference, int selectionId) {
        this.preference = preference;
        
        this.selectionId = selectionId;
    }
    
    @Override
    public void onClick(View v) {
        preference.selectId(selectionId);
    }
}
