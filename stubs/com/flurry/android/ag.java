package com.flurry.android;

/**
 * Stand-in for the analytics SDK's result type that ac passes on; it holds nothing.
 */
final class ag {
}
