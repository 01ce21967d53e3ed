package com.calvotro.check;

/**
 * Stand-in for the licence-server client's licence answer. The stand-in server always refuses, so
 * no result is ever made.
 */
public final class CheckResult {

    private CheckResult() {
    }
}
