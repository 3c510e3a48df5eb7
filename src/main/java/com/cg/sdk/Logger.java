/*
 * Provides the SDK's debug logging. A static initializer registers a formatted file writer with
 * the shared dispatcher, and log() sends each enabled message both there and to logcat. LogUtils
 * supplies the null check and the stack-trace conversion used by the other logging classes.
 */
package com.cg.sdk;

import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    /**
     * 标识Log是否开启
     */
    public static boolean enabled;

    static {
        // 本地日志输出处理
        FormattedLogWriter.Builder builder = FormattedLogWriter.newBuilder();
        builder.tag = "lpMessage";
        builder.dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.getDefault());
        if(builder.date == null) {
            builder.date = new Date();
        }
        if(builder.dateFormat == null) {
            builder.dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);
        }
        if(builder.logTarget == null) {
            // Files go under the external storage logger directory and are written by a dedicated
            // HandlerThread, rolling over at 512000 bytes per file.
            String logDir = "/storage/emulated/0" + File.separatorChar + "logger";
            HandlerThread handlerThread = new HandlerThread("AndroidFileLogger." + logDir);
            handlerThread.start();
            FileLogger.FileLogHandler handler = new FileLogger.FileLogHandler(handlerThread.getLooper(), logDir, 512000);
            builder.logTarget = new FileLogger(handler);
        }
        FormattedLogWriter logger = new FormattedLogWriter(builder);
        LogForwarder logForwarder = new LogForwarder(logger);
        // Because this runs when Logger is initialised, file output is attached to
        // LogHub.dispatcher before the first log() call can run.
        LogHub.dispatcher.listeners.add(logForwarder);
    }

    /**
     * 打印Log信息
     */
    public static void log(String methodName, String msg) {
        // Nothing is logged until enabled is set to true. The dispatcher gets the raw msg with
        // methodName as its tag, while logcat gets the formatted text.
        if (enabled) {
            String text = Logger.format(methodName, msg);
            LogHub.dispatcher.dispatch(Log.DEBUG, methodName, msg, null);
            Log.d("lpMessage", text);
        }
    }

    /**
     * For example, methodName "send", msg "hi" and pid 1234 give "[Pid:1234][send] hi".
     */
    public static String format(String methodName, String msg) {
        StringBuilder builder = new StringBuilder();
        builder.append("[Pid:").append(Process.myPid()).append("]");
        builder.append("[").append(methodName).append("] ");
        builder.append(msg);

        return builder.toString();
    }

    public static class LogUtils {
        public static <T> T requireNonNull(T obj) {
            if (obj == null) {
                throw new NullPointerException();
            }
            return obj;
        }

        /**
         * Returns the stack trace of the throwable, or an empty string when it is null
         * or caused by an {@link UnknownHostException}.
         */
        public static String stackTraceToString(Throwable t) {
            if (t == null) {
                return "";
            }
            // Walks the whole cause chain, so an UnknownHostException wrapped at any depth also
            // yields an empty string.
            for (Throwable cause = t; cause != null; cause = cause.getCause()) {
                if (cause instanceof UnknownHostException) {
                    return "";
                }
            }
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        }
    }
}
