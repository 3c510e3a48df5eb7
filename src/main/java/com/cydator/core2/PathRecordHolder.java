/*
 * One static slot shared by all callers; the getter and setter only read and write the public
 * field, with no copying.
 */
package com.cydator.core2;

import com.cydator.sdk.feature.model.GmPathRecordList;

/**
 * The path plan being recorded, set up or run; null when none is.
 */
public class PathRecordHolder {
    public static GmPathRecordList pathRecords;

    public static GmPathRecordList getPathRecords() {
        return pathRecords;
    }

    public static void setPathRecords(GmPathRecordList records) {
        pathRecords = records;
    }
}
