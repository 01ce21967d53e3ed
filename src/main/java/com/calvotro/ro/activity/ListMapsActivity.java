/*
 * Lists the game's levels and starts the chosen one. onCreate binds an empty list to a
 * LevelAdapter and starts a background thread that runs loadLevels under a progress dialog;
 * loadLevels then posts LevelListUpdater to the UI thread to fill the adapter and close the
 * dialog. A click on a level that passes the lock and secret checks opens GameActivity and closes
 * this screen.
 */
package com.calvotro.ro.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calvotro.odyssey.core.CoreFlags;
import com.calvotro.odyssey.core.template.AudioTrack;
import com.calvotro.ro.R;
import com.calvotro.ro.audio.AudioSystem;
import com.calvotro.ro.level.LevelInfo;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.session.GameController;
import com.calvotro.ro.ui.levellist.LevelAdapter;

import java.util.ArrayList;

public class ListMapsActivity extends ListActivity
{	
	/**
	 * Raw list of LevelInfo objects; replaced by loadLevels on the loader thread and read by
	 * LevelListUpdater on the UI thread.
	 */
	ArrayList levels = null;
	LevelAdapter adapter;
	private Runnable levelLoader, levelUpdater; 
	ProgressDialog progressDialog = null;
	
	public ListMapsActivity()
	{
		levelUpdater = new LevelListUpdater(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();		
		AudioSystem.instance.pauseSound(AudioTrack.TITLE_MUSIC);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();		
		AudioSystem.instance.resumeOrPlaySound(AudioTrack.TITLE_MUSIC);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		this.setContentView(R.layout.maplist);

		if(LevelManager.mapFiles == null)
			LevelManager.loadGameData(this);
		
		levels = new ArrayList(LevelManager.mapFiles.length);
		adapter = new LevelAdapter(this, android.R.layout.simple_list_item_1, levels);		
		this.setListAdapter(adapter);
		
		// Must be set before startLoading, which hands it to the new thread.
		levelLoader = new LevelLoadRunnable(this);
		startLoading();
	}	

	@Override
	protected void onDestroy()
	{
		if(adapter != null)
			adapter.clear();
		
	    super.onDestroy();
	}

	protected void startLoading()
	{
		Thread thread = new Thread(levelLoader, "LevelLoaderThread");
		thread.start();
		// The thread may finish first, but its posted update waits until onCreate returns on the
		// UI thread, so progressDialog is set before the updater dismisses it.
		progressDialog = ProgressDialog.show(ListMapsActivity.this, "Please wait...", "Loading...", true);
	}
	
	protected void loadLevels()
	{
		LevelManager.INSTANCE.loadLevelInfos(this);

		// Sized by the map file count, then filled from LevelManager.levels after loadLevelInfos.
		levels = new ArrayList(LevelManager.mapFiles.length);
		
        for (LevelInfo info : LevelManager.levels) {
           levels.add(info);
        }
		
		runOnUiThread(levelUpdater);
	}

	/**
	 * Handle the OnClick event for a list item.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		LevelInfo info = (LevelInfo) l.getItemAtPosition(position);
		if (info.locked && !CoreFlags.debugEnabled)
		{
			//locked levels can only be opened in debug mode
			return;
		}
		else if(info.secret && !LevelManager.hasProgress(this))
		{
			//this level needs saved progress first
			return;
		}
		GameController.activeCount = 1;
		Intent intent = new Intent(this, GameActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		Bundle b = new Bundle();
		// The list position is passed as the level id, e.g. the third row gives levelId 2.
		b.putInt("levelId", position);
		b.putBoolean("levelselected", true);
		intent.putExtras(b);
		startActivity(intent);
		// This screen closes once the game starts, so back does not return to it.
		finish();
	}

}
