package com.flurry.android;

import android.util.Log;

/**
 * Stand-in for the analytics SDK's log helper, with only what MarketLinkLauncher uses: a debug
 * line to android.util.Log.
 */
final class AgentLog {

    static int d(final String tag, final String msg) {
        return Log.d(tag, msg);
    }
}
