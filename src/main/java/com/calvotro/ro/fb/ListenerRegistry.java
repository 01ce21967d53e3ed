package com.calvotro.ro.fb;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Manages listener for Facebook events.
 * 
 */
public class ListenerRegistry {
  /**
   * These are static; a registration lasts until its activity removes it when destroyed.
   */
  private static LinkedList listeners =
    new LinkedList();

  private static LinkedList pendingListeners =
    new LinkedList();

  public static void addListener(final FacebookCallback listener) {
    listeners.add(listener);
  }

  public static void removeListener(final FacebookCallback listener) {
    listeners.remove(listener);
  }

  /**
   * Callbacks run in order of registration, on the thread that calls notify.
   */
  public static void notifyLoginSuccess() {
    for (Iterator i = listeners.iterator(); i.hasNext();) {
      ((FacebookCallback)i.next()).onLoginSuccess();
    }
  }

  public static void notifyLoginError(String message) {
    for (Iterator i = listeners.iterator(); i.hasNext();) {
      ((FacebookCallback)i.next()).onLoginError(message);
    }
  }
}
