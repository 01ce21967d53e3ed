/*
 * Splash screen: draws the developer logo through a FadingSpriteRenderer placed at half the screen
 * width and height, warns on blocked devices and, two seconds later via a delayed handler message,
 * loads game data, attaches audio and moves to LaunchActivity.
 */
package com.calvotro.ro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.calvotro.ro.R;
import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.crash.ChainedExceptionHandler;
import com.calvotro.ro.crash.CrashReporter;
import com.calvotro.ro.device.DeviceUtils;
import com.calvotro.ro.display.ScreenMetrics;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.render.graphics.Texture;
import com.calvotro.ro.render.opengl.simple.FadingSpriteRenderer;
import com.calvotro.ro.render.opengl.simple.SimpleOpenGLView;
import com.calvotro.ro.ui.Dialogs;

/**
 * Shows the developer splash screen, checks the device and opens
 * {@link LaunchActivity} after a short delay.
 */
public class TitleActivity extends BaseActivity {
	private SimpleOpenGLView glView;
	
	@Override
	protected void onSetup(Bundle savedInstanceState) {
		ChainedExceptionHandler.install (CrashReporter.DEFAULT_HANDLER);
		// Must run before the half-screen sizes below are read.
		ScreenMetrics.INSTANCE.onAttach(this);

		// Create our Preview view and set it as the content of our Activity
		FadingSpriteRenderer sr = new FadingSpriteRenderer(this);
		sr.setTexture(Texture.load(this, R.drawable.developerski));
		sr.setOffsetY(ScreenMetrics.INSTANCE.halfScreenHeight);
		sr.setOffsetX(ScreenMetrics.INSTANCE.halfScreenWidth);
		glView = new SimpleOpenGLView(this);
		glView.setRenderer(sr);
		setContentView(glView);
		
        if (DeviceUtils.isBlockedDevice()) {
        	// The dialog does not stop the delayed message, so the launch screen still opens after
        	// two seconds.
        	Dialogs.showIncompatibleDevice(this);
        }
        
		// open the launch screen after two seconds
		getHandler().sendEmptyMessageDelayed(9988, 2000);

	}

	@Override
	protected void releaseResources() {}
	
	@Override
	public void handleMessage(Message msg) {
		// Only the message code sent in onSetup is handled; any other code is ignored.
		switch (msg.what) {
    		case 9988:
    			// Game data and audio are set up here, after the delay, before LaunchActivity
    			// starts.
    			LevelManager.loadGameData(this);
    			AudioSystem.instance.onAttach(this);
    			openLaunchActivity();
    			break;
		}
	}
	
	private void openLaunchActivity() {
		Intent intent = new Intent(this, LaunchActivity.class);
		startActivity(intent);
		// Finishing keeps the splash out of the back stack.
		finish();
	}
	
	@Override
	protected void onPauseActivity() {
		// Paired with onResumeActivity so the GL view follows the activity lifecycle.
		glView.onPause();
	}
	
	@Override
	protected void onResumeActivity()
	{
		glView.onResume();
	}	
}
