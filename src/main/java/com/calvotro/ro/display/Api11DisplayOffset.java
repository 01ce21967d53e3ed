package com.calvotro.ro.display;

import android.content.Context;

/**
 * This implementation of Display Offset is used on API level 11 and above.
 *
 */
public class Api11DisplayOffset extends DisplayOffset
{

    @Override
    int getOffset(Context c)
    {
        // ScreenMetrics subtracts this pixel value from the reported display height on API level
        // 11 and above.
        return 53;
    }
}
