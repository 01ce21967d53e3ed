package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's agent, with the calls the game makes. It sends nothing:
 * it keeps whether a session is open and each logged event in memory, where a test reads them
 * (sessionOpen, events), and writes them to android.util.Log while logging is on.
 */
public final class FlurryAgent {

    private static boolean logEnabled = true;
    private static boolean sessionOpen;
    private static final List<Event> events = new ArrayList<Event>();

    private FlurryAgent() {
    }

    /** One logged event, with a copy of its parameters. */
    public static final class Event {
        public final String name;
        public final Map<String, String> params;

        Event(final String name, final Map<String, String> params) {
            this.name = name;
            this.params = params;
        }
    }

    /** Turns logging on or off. */
    public static synchronized void setLogEnabled(final boolean enabled) {
        logEnabled = enabled;
    }

    /** Starts a session. */
    public static synchronized void onStartSession(final Context context, final String apiKey) {
        sessionOpen = true;
        log("Session started");
    }

    /** Ends the session. */
    public static synchronized void onEndSession(final Context context) {
        sessionOpen = false;
        log("Session ended");
    }

    /** Logs an event. The parameters are copied, because the caller reuses its map. */
    public static synchronized void logEvent(final String event, final Map<String, String> params) {
        Map<String, String> copy = params == null
                ? new HashMap<String, String>() : new HashMap<String, String>(params);
        events.add(new Event(event, Collections.unmodifiableMap(copy)));
        log("Event " + event + " " + copy);
    }

    public static synchronized boolean sessionOpen() {
        return sessionOpen;
    }

    /** The events logged so far, oldest first. */
    public static synchronized List<Event> events() {
        return new ArrayList<Event>(events);
    }

    private static void log(final String msg) {
        if (logEnabled) {
            Log.i(PromotionAgent.TAG, msg);
        }
    }
}
