package com.flurry.android;

/**
 * Stand-in for the analytics SDK's event record, with only what aa uses: a type and a time.
 */
final class e {

    final byte a;

    final long b;

    e(final byte type, final long time) {
        this.a = type;
        this.b = time;
    }
}
