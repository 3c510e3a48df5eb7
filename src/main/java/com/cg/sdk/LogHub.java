package com.cg.sdk;

/**
 * Holds the global log dispatcher.
 */
public final class LogHub {
  /**
   * The single process-wide dispatcher. Logger's static block adds its file forwarder here.
   */
  public static LogDispatcher dispatcher = new LogDispatcher();
}
