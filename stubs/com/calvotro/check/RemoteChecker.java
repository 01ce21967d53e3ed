package com.calvotro.check;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the licence-server client. It always refuses: check answers onEmpty (no licence
 * for the package), at once and on the caller's thread. No key, setting or store changes that,
 * and it never answers onLoaded.
 */
public final class RemoteChecker {

    private final String packageName;

    public RemoteChecker(final Context context, final CheckStore store,
            final String packageName) {
        this.packageName = packageName;
    }

    public void check(final CheckCallback callback) {
        Log.i("RemoteChecker", "No licence for " + packageName);
        callback.onEmpty();
    }
}
