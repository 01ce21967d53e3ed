package com.calvotro.check;

/**
 * Stand-in for the licence-server client's settings. It holds none: no setting changes the
 * answer, which is always a refusal.
 */
public final class CheckSettings {
}
