package com.flurry.android;

/**
 * Stand-in for the analytics SDK's event listener, with only what MarketLinkLauncher and
 * MarketLinkResolver use.
 */
interface PromotionEventListener {
    void onEvent(PromotionEvent event);
}
