/*
 * Adapts a LogWriter to the LogListener interface, accepting every level and tag and passing each
 * message straight through.
 */
package com.cg.sdk;

public class LogForwarder implements LogListener {
  public final LogWriter appender;

  public LogForwarder(LogWriter appender) {
    this.appender = Logger.LogUtils.requireNonNull(appender);
  }

  @Override public void log(int logLevel, String tag, String message) {
    appender.write(logLevel, tag, message);
  }

  @Override public boolean isLoggable(int logLevel, String tag) {
    return true;
  }
}
