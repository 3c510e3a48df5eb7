/*
 * Sends SDK log messages to logcat and can also append them to daily files on external storage.
 * Errors always reach logcat, while warn and debug messages need debugEnabled. File output needs
 * fileLogEnabled and a non-null fileTag.
 */
package com.caldarex.messagesdk.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SdkLog {
    public static boolean debugEnabled = false;
    private static boolean fileLogEnabled = false;
    private static int maxLogFiles = 10;
    private static String logDirName = "HmMessageSdkLog";
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static String fileTag;

    public static void warn(String tag, String msg) {
        if (debugEnabled) {
            Log.w(tag, msg);
        }
        if (fileLogEnabled) {
            writeToFile("w", tag, msg);
        }
    }

    /**
     * Each call opens the file, appends one line and closes it, so nothing is held between calls.
     * A line reads time-level-tag:msg, where the level is a single letter. There is one file per
     * day and fileTag, named by the date followed by -fileTag.log.
     */
    private static void writeToFile(String level, String tag, String msg) {
        if (fileTag == null) {
            return;
        }
        Date d = new Date();
        String fileName = dateFormat.format(d);

        String logData = timeFormat.format(d) + "-" + level + "-" + tag + ":" + msg;

        // The folder sits under the SD card root from FileUtils and is created on first use.
        File logDir = new File(FileUtils.getSdCardPath(), logDirName);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        File logFile = new File(logDir.getPath(), fileName + "-" + fileTag + ".log");
        try {
            FileWriter fileWriter = new FileWriter(logFile, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(logData);
            bufferedWriter.newLine();
            bufferedWriter.close();
            fileWriter.close();

        } catch (IOException e) {
            e.printStackTrace();

        }
    }


    public static void error(String tag, String msg) {
        // Unlike warn and debug, this writes to logcat whatever debugEnabled is.
        Log.e(tag, msg);
        if (fileLogEnabled) {
            writeToFile("e", tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
        if (fileLogEnabled) {
            writeToFile("d", tag, msg);
        }
    }


}
