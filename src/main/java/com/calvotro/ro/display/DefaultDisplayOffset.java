package com.calvotro.ro.display;

import android.content.Context;

/**
 * This implementation of Display Offset applies no extra offset.
 *
 */
public class DefaultDisplayOffset extends DisplayOffset
{
    @Override
    int getOffset(Context c)
    {
        // Used below API level 11, or when the API 11 implementation cannot be created.
        return 0;
    }

}
