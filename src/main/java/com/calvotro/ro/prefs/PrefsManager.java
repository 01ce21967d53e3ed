/*
 * Process-wide holder for the default shared preferences. init must run before any code reads
 * prefs, which stays null until then.
 */
package com.calvotro.ro.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsManager {
	public static final PrefsManager instance = new PrefsManager();
	
	public SharedPreferences prefs;
	
	public void init(Context context) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	private PrefsManager() {
	}
}
