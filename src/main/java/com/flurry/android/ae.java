package com.flurry.android;

import android.content.Context;
import android.os.Handler;

/**
 * Encapsulation of in app market link resolution.
 */
final class ae implements Runnable {

    final l d;

    final String a;

    final Context b;

    final aj c;

    ae(final l owner, final String appId, final Context context,
            final aj listener) {
        this.d = owner;
        this.a = appId;
        this.b = context;
        this.c = listener;
    }

    /**
     * new Handler() binds to the Looper of the thread running this, so that thread must have one.
     * The launch step then runs later as its own message on that Looper.
     */
    public final void run() {
        // resolve market url
        final String marketUrl = l.access$600(this.d, this.a);
        // post launch task through a handler
        new Handler().post(new aa(this, marketUrl));
    }
}
