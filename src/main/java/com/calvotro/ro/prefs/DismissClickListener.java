/*
 * Dialog button listener that closes whichever dialog it is attached to, for any button that
 * triggers it.
 */
package com.calvotro.ro.prefs;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final PreferenceChangeHandler owner;
    
    DismissClickListener(PreferenceChangeHandler owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int buttonId) {
        dialog.dismiss();
    }
}
