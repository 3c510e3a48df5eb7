/*
 * Appends log text to size-limited, numbered CSV files on a background Looper thread.
 * FileLogHandler receives each entry as a Message whose obj is the text. It finds the newest
 * logs_N.csv in logDir and appends to it, or starts the next file once the newest has reached
 * maxFileSize bytes. FileLogger only holds the Handler that entries are posted to.
 */
package com.cg.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileLogger implements LogTarget {
  public final Handler handler;
  public FileLogger(Handler handler) {
    this.handler = Logger.LogUtils.requireNonNull(handler);
  }

  public static class FileLogHandler extends Handler {
    public final String logDir;
    /**
     * Size in bytes at which the newest file counts as full; Logger passes 512000.
     */
    public final int maxFileSize;

    public FileLogHandler(Looper looper, String logDir, int maxFileSize) {
      super(Logger.LogUtils.requireNonNull(looper));
      this.logDir = Logger.LogUtils.requireNonNull(logDir);
      this.maxFileSize = maxFileSize;
    }

    @Override public void handleMessage(Message message) {
      String logText = (String) message.obj;
      File logRootFile = new File(Logger.LogUtils.requireNonNull(this.logDir));
      if (!logRootFile.exists()) {
        logRootFile.mkdirs();
      }
      // Find the most recent file
      int fileNumber = 0;
      File currentLogFile =
              new File(logRootFile, String.format("%s_%s.csv", "logs", Integer.valueOf(fileNumber)));

      File oldLogFile = null;

      // Probes logs_0.csv, logs_1.csv and so on until a name is free. For example, with logs_0 and
      // logs_1 present, the loop ends with oldLogFile logs_1.csv and currentLogFile logs_2.csv;
      // with no files present, oldLogFile stays null and logs_0.csv is written.
      while (currentLogFile.exists()) {
        fileNumber++;
        oldLogFile = currentLogFile;
        currentLogFile =
                new File(logRootFile, String.format("%s_%s.csv", "logs", Integer.valueOf(fileNumber)));
      }

      File fileToWriteTo = currentLogFile;
      if (oldLogFile != null && oldLogFile.length() < this.maxFileSize) {
        // The most recent existing file still has room left
        fileToWriteTo = oldLogFile;
      }

      FileWriter writer = null;
      try {
        writer = new FileWriter(fileToWriteTo, true);
        writer.append(Logger.LogUtils.requireNonNull(logText));
        writer.flush();
        writer.close();
      } catch (IOException e) {
        if (writer != null) {
          try {
            writer.flush();
            writer.close();
          } catch (IOException ioe2) {
          // Ignore
          }
        }
      }
    }
  }
}
