/*
 * Wraps Flurry. init starts a session and installs the crash handler, and endSession closes the
 * session. logPlayerDeath sends the player's position, the level name and the level's map version.
 */
package com.calvotro.ro.report.analytics;

import android.content.Context;

import com.calvotro.ro.elements.character.Player;
import com.calvotro.ro.level.LevelManager;
import com.calvotro.ro.crash.ChainedExceptionHandler;
import com.calvotro.ro.crash.CrashReporter;
import com.calvotro.ro.session.PlayerHolder;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class Analytics
{
	/**
	 * Shared by every event and rebuilt for each one, so a caller must finish filling it before
	 * logEvent reads it.
	 */
	private static final Map	eventParams	= new HashMap();	

	public static final void init(Context context)
	{
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
		// Installs CrashReporter.DEFAULT_HANDLER through ChainedExceptionHandler.
		ChainedExceptionHandler.install(CrashReporter.DEFAULT_HANDLER);
	}

	public static final void endSession(Context context)
	{
		FlurryAgent.onEndSession(context);
	}

	public static final void logPlayerDeath()
	{
		// Drops the previous event's keys so they are not sent again.
		eventParams.clear();
		Player player = PlayerHolder.instance.player;
		// Coordinates are sent as text, so x of 12.5 becomes "12.5".
		eventParams.put("x", String.valueOf(player.position.x));
		eventParams.put("y", String.valueOf(player.position.y));
		eventParams.put("lvl", LevelManager.INSTANCE.getCurrentLevel().levelName);
		// Level.version holds the map version set by MapLoader, so it is logged as
		// "lvl.version".
		eventParams.put("lvl.version", String.valueOf(LevelManager.INSTANCE.getCurrentLevel().version));
		logEvent("PlayerDeath");
	}

	private static final synchronized void logEvent(String event)
	{
		FlurryAgent.logEvent(event, eventParams);
	}

}
