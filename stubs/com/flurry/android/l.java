package com.flurry.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's app-promotion core, with only what aa and ae use. It asks no
 * ad server: the market link of an app id is built directly and opened with a plain intent.
 */
final class l {

    /** Log tag. */
    static final String a = "FlurryAgent";

    private final long start = System.currentTimeMillis();

    /** The market link of an app id, or null without one. */
    static String access$600(final l agent, final String appId) {
        return appId == null ? null : "market://details?id=" + appId;
    }

    /** Opens the market link. */
    static void access$700(final l agent, final Context context, final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Milliseconds since this agent was made. */
    long h() {
        return System.currentTimeMillis() - start;
    }

    /** Reports a failure. */
    void c(final String msg) {
        Log.w(a, msg);
    }
}
