package com.flurry.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's app-promotion core, with only what MarketLinkLauncher and
 * MarketLinkResolver use. It asks no ad server: the market link of an app id is built directly and
 * opened with a plain intent.
 */
final class PromotionAgent {

    /** Log tag. */
    static final String TAG = "FlurryAgent";

    private final long start = System.currentTimeMillis();

    /** The market link of an app id, or null without one. */
    static String resolveMarketUrl(final PromotionAgent agent, final String appId) {
        return appId == null ? null : "market://details?id=" + appId;
    }

    /** Opens the market link. */
    static void launchMarketUrl(final PromotionAgent agent, final Context context, final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Milliseconds since this agent was made. */
    long elapsedMillis() {
        return System.currentTimeMillis() - start;
    }

    /** Reports a failure. */
    void reportFailure(final String msg) {
        Log.w(TAG, msg);
    }
}
