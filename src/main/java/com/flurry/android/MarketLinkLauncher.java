package com.flurry.android;

/**
 * Launches the resolved market link; posted through a handler.
 */
final class MarketLinkLauncher implements Runnable {

    private MarketLinkResolver resolver;

    private String marketUrl;

    MarketLinkLauncher(final MarketLinkResolver resolver, final String marketUrl) {
        this.resolver = resolver;
        this.marketUrl = marketUrl;
    }

    /**
     * With a resolved url, passes it to PromotionAgent.launchMarketUrl and then reports through the
     * listener. A null url is logged and passed to the agent's reportFailure instead.
     */
    public final void run() {
        if (this.marketUrl != null) {
            PromotionAgent.launchMarketUrl(this.resolver.owner, this.resolver.context, this.marketUrl);
            this.resolver.listener.onEvent(new PromotionEvent((byte)8, this.resolver.owner.elapsedMillis()));
        } else {
            final String msg = "Unable to launch in app market: " + this.resolver.appId;
            AgentLog.d(PromotionAgent.TAG, msg);
            this.resolver.owner.reportFailure(msg);
        }
    }
}
