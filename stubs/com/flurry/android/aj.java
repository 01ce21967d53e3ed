package com.flurry.android;

/**
 * Stand-in for the analytics SDK's event listener, with only what aa and ae use.
 */
interface aj {
    void a(e event);
}
