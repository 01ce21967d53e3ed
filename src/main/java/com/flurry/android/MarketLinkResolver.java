package com.flurry.android;

import android.content.Context;
import android.os.Handler;

/**
 * Encapsulation of in app market link resolution.
 */
final class MarketLinkResolver implements Runnable {

    final PromotionAgent owner;

    final String appId;

    final Context context;

    final PromotionEventListener listener;

    MarketLinkResolver(final PromotionAgent owner, final String appId, final Context context,
            final PromotionEventListener listener) {
        this.owner = owner;
        this.appId = appId;
        this.context = context;
        this.listener = listener;
    }

    /**
     * new Handler() binds to the Looper of the thread running this, so that thread must have one.
     * The launch step then runs later as its own message on that Looper.
     */
    public final void run() {
        // resolve market url
        final String marketUrl = PromotionAgent.resolveMarketUrl(this.owner, this.appId);
        // post launch task through a handler
        new Handler().post(new MarketLinkLauncher(this, marketUrl));
    }
}
