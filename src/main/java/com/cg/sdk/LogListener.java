package com.cg.sdk;

/**
 * A receiver registered with LogDispatcher. Each message is checked with isLoggable before log is
 * called.
 */
public interface LogListener {

  /**
   * Write a log to the listener
   *
   * @param logLevel the priority of this message
   * @param tag the tag for this log message
   * @param message the log message to be written
   */
  void log(int logLevel, String tag, String message);

  /**
   * Returns true if this listener can log the {@code logLevel}
   *
   * @param logLevel the proposed logLevel to test logging for
   * @return true if the listener will log messages at the given level
   */
  boolean isLoggable(int logLevel, String tag);
}
