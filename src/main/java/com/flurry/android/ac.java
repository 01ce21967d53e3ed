/*
 * Declares two callbacks, a and b, each receiving an ag.
 */
package com.flurry.android;

public interface ac {
    void a(ag result);
    void b(ag result);
}
