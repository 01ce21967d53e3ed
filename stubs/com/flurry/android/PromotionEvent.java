package com.flurry.android;

/**
 * Stand-in for the analytics SDK's event record, with only what MarketLinkLauncher uses: a type and
 * a time.
 */
final class PromotionEvent {

    final byte type;

    final long time;

    PromotionEvent(final byte type, final long time) {
        this.type = type;
        this.time = time;
    }
}
