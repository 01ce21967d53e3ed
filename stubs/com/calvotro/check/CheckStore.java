package com.calvotro.check;

import android.content.Context;

/**
 * Stand-in for the licence-server client's store of answers. The stand-in server always refuses,
 * so there is nothing to keep.
 */
public final class CheckStore {

    public CheckStore(final Context context, final CheckSettings settings) {
    }
}
