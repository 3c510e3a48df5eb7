package com.cg.sdk;

/**
 * A final sink that takes one already-dispatched log line.
 */
public interface LogWriter {

  /**
   * Write a log message.
   *
   * @param logLevel the priority of this message
   * @param tag the tag for this log message
   * @param message the log message to be written
   */
  void write(int logLevel, String tag, String message);
}
