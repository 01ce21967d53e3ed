/*
 * Runs ListMapsActivity.loadLevels; startLoading gives it its own background thread.
 */
package com.calvotro.ro.activity;

class LevelLoadRunnable implements Runnable
{
	final ListMapsActivity activity;
	
	LevelLoadRunnable(ListMapsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() 
	{
		activity.loadLevels();
	}
}
