/*
 * Runs on the UI thread after ListMapsActivity.loadLevels: copies the loaded LevelInfo entries
 * into the adapter, loads labels, closes the loading dialog and refreshes the list.
 */
package com.calvotro.ro.activity;

import com.calvotro.ro.level.LevelInfo;

class LevelListUpdater implements Runnable
{
	final ListMapsActivity activity;
	
	LevelListUpdater(ListMapsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() 
	{
		// A null or empty list skips the copy, but labels, the dialog and the refresh still run.
		if (activity.levels != null && activity.levels.size() > 0)
		{
		    activity.adapter.notifyDataSetChanged();
		    for (Object obj : activity.levels)
		    {
		        activity.adapter.add((LevelInfo) obj);
		    }
		}
		activity.adapter.loadLabels();
		System.gc();
        // Closes the dialog opened by startLoading.
        activity.progressDialog.dismiss();
		activity.adapter.notifyDataSetChanged();
	}
}
