package com.calvotro.ro.prefs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Dialog preference for the keyboard controls. Each action has a button; after one is clicked, the
 * next key pressed in the dialog is taken for it. OK stores the keys as ints under keyLeft,
 * keyRight and keyPickup, which TouchControls reads. setPrefs and setContext must be called first.
 */
public class KeyboardConfigDialogPreference extends DialogPreference implements DialogInterface.OnKeyListener {

    private static final String[] KEYS = {"keyLeft", "keyRight", "keyPickup"};
    private static final String[] LABELS = {"Left", "Right", "Pick up"};
    /** The keys TouchControls falls back to when none is stored */
    private static final int[] DEFAULTS = {KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER};

    private SharedPreferences mSharedPrefs;
    private Context mContext;

    private final Button[] buttons = new Button[KEYS.length];
    private final int[] keys = new int[KEYS.length];
    /** Index of the action waiting for a key, or -1 */
    private int selected = -1;

    public KeyboardConfigDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrefs(SharedPreferences prefs) {
        mSharedPrefs = prefs;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < KEYS.length; i++) {
            keys[i] = mSharedPrefs.getInt(KEYS[i], DEFAULTS[i]);
            buttons[i] = new Button(mContext);
            buttons[i].setOnClickListener(new KeyboardSelectClickListener(this, i));
            layout.addView(buttons[i]);
        }
        selected = -1;
        showKeys();
        return layout;
    }

    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);
        // The dialog hears each key before its buttons do.
        getDialog().setOnKeyListener(this);
    }

    /** Called by the action buttons: the next key pressed is taken for this action. */
    final void selectId(int id) {
        selected = id;
        showKeys();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // BACK still closes the dialog.
        if (selected < 0 || keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            keys[selected] = keyCode;
            selected = -1;
            showKeys();
        }
        return true;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Only OK stores the keys.
        if (positiveResult) {
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            for (int i = 0; i < KEYS.length; i++) {
                editor.putInt(KEYS[i], keys[i]);
            }
            editor.commit();
        }
    }

    private void showKeys() {
        for (int i = 0; i < KEYS.length; i++) {
            buttons[i].setText(LABELS[i] + ": " + (i == selected ? "press a key..." : KeyEvent.keyCodeToString(keys[i])));
        }
    }
}
