/*
 * Lets the user pick one of two control layouts. When the dialog view is bound, the two image
 * buttons get listeners that call handleSelection with 0 or 1. handleSelection stores that index
 * under "optControlPosition" and closes the dialog. setPrefs must be called before either button
 * is clicked, because handleSelection edits the stored SharedPreferences directly.
 */
package com.calvotro.ro.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.calvotro.ro.R;

public class ControlLayoutDialogPreference extends DialogPreference {

    private SharedPreferences mSharedPrefs;
    
    public ControlLayoutDialogPreference(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public ControlLayoutDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindDialogView(View v) {
        ImageButton button1 = (ImageButton) v.findViewById(R.id.control_layout_button0);
        ImageButton button2 = (ImageButton) v.findViewById(R.id.control_layout_button1);
        
        button1.setOnClickListener(new FirstLayoutClickListener(this));
        button2.setOnClickListener(new SecondLayoutClickListener(this));
    }

    public void setPrefs(SharedPreferences prefs) {
        mSharedPrefs = prefs;
    }
    
    final void handleSelection(int id) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        
        editor.putInt("optControlPosition", id);
        // commit writes the choice synchronously, so it is saved before the dialog is dismissed.
        editor.commit();
        
        getDialog().dismiss();
    }
}
