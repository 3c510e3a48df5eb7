package com.cg.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans each log call out to every registered listener, in the order they were registered.
 */
public class LogDispatcher {
  public final List<LogListener> listeners;

  public LogDispatcher() {
    new ThreadLocal<>();
    listeners = new ArrayList<>();
  }

  /**
   * Synchronized so concurrent log calls never interleave inside a listener.
   */
  public synchronized void dispatch(int logLevel, String tag, String message, Throwable t) {
    // If both throwable and message exist, append them
    if (t != null && message != null) {
      message += " : " + Logger.LogUtils.stackTraceToString(t);
    }

    // If throwable exists and message doesn't, show throwable
    if (t != null && message == null) {
      message = Logger.LogUtils.stackTraceToString(t);
    }

    // If nothing exists, we can't log anything
    if (message == null || message.length() == 0) {
      message =  "Empty/NULL log message";
    }

    for (LogListener listener : listeners) {
      if (listener.isLoggable(logLevel, tag)) {
        listener.log(logLevel, tag, message);
      }
    }
  }
}
