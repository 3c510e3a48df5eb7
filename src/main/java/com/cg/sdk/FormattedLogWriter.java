/*
 * Formats each log call into one comma-separated line stamped with the current time. It passes the
 * line, as a Message, to a FileLogger's handler, which does the writing on its own thread.
 */
package com.cg.sdk;

import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes each line as "date,level,tag,message" to its target (a FileLogger hands it to its
 * handler's thread).
 */
public class FormattedLogWriter implements LogWriter {
    public final String tag;
    public final Date date;
    public final SimpleDateFormat dateFormat;
    public final LogTarget logTarget;

    public FormattedLogWriter(Builder builder) {
        this.tag = builder.tag;
        this.date = builder.date;
        this.dateFormat = builder.dateFormat;
        this.logTarget = Logger.LogUtils.requireNonNull(builder.logTarget);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void write(int logLevel, String tag, String message) {
        // The one Date is reset to now on every call instead of being made anew.
        date.setTime(System.currentTimeMillis());
        // Example: writer tag app, call tag net, level 3 and message hi give the formatted date,
        // then ,3,app-net,hi and a newline.
        String line = dateFormat.format(date) + "," + logLevel + "," + this.tag + "-" + tag + "," + message + "\n";
        // Only a FileLogger target receives the line; for any other target the call has no effect.
        if (logTarget instanceof FileLogger) {
            FileLogger fileLogger = (FileLogger) logTarget;
            // The level travels as the Message's what and the line as its obj.
            fileLogger.handler.sendMessage(Message.obtain(fileLogger.handler, logLevel, line));
        }
    }

    public static final class Builder {
        public String tag;
        public Date date;
        public SimpleDateFormat dateFormat;
        public LogTarget logTarget;
    }
}
