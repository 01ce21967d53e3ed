package com.calvotro.ro.display;

import android.content.Context;

/**
 * Supplies a pixel offset that is subtracted from the screen height.
 * There can be multiple implementations for different versions of Android.
 *
 */
abstract class DisplayOffset
{
    /**
     * Returns a value in pixels that ScreenMetrics subtracts from the full display height.
     */
    abstract int getOffset(Context c);
}
