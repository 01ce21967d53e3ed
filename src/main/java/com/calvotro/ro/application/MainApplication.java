/*
 * Starts the preference and report singletons when the process is created, and shuts down audio
 * and reporting when it terminates.
 */
package com.calvotro.ro.application;

import android.app.Application;

import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.prefs.PrefsManager;
import com.calvotro.ro.report.ReportManager;

public class MainApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		PrefsManager.instance.init(this);
		ReportManager.instance.init(this);
	}

	@Override
	public void onTerminate() {
		try {
			AudioSystem.instance.onDestroy();
			ReportManager.instance.stop();
		} finally {
			// Runs in finally so the base teardown still happens if either shutdown throws.
			super.onTerminate();
		}
	}

}
