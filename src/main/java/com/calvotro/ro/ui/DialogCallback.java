/*
 * Receives positive and negative dialog choices, forwarded by DialogPositiveListener and
 * DialogNegativeListener.
 */
package com.calvotro.ro.ui;

import android.content.DialogInterface;

/**
 * Simple dialog callback interface
 */
public interface DialogCallback {
	
	void onPositive(DialogInterface dialog);
	void onNegative(DialogInterface dialog);

}
