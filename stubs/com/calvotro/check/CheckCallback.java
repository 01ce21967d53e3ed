package com.calvotro.check;

/**
 * Stand-in for the licence-server client's answer callback. RemoteChecker answers onEmpty: the
 * server holds no licence for the package.
 */
public interface CheckCallback {
    /** The server answered, and holds no licence for the package: refused. */
    void onEmpty();

    /** No answer could be had. */
    void onFailure();

    /** The server answered with a licence. The stand-in never does. */
    void onLoaded(CheckResult result);
}
