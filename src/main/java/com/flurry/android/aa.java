package com.flurry.android;

/**
 * Launches the resolved market link; posted through a handler.
 */
final class aa implements Runnable {

    private ae b;

    private String a;

    aa(final ae task, final String marketUrl) {
        this.b = task;
        this.a = marketUrl;
    }

    /**
     * With a resolved url, passes it to l.access$700 and then reports through c. A null url is
     * logged and passed to d.c instead.
     */
    public final void run() {
        if (this.a != null) {
            l.access$700(this.b.d, this.b.b, this.a);
            this.b.c.a(new e((byte)8, this.b.d.h()));
        } else {
            final String msg = "Unable to launch in app market: " + this.b.a;
            ak.d(l.a, msg);
            this.b.d.c(msg);
        }
    }
}
