/*
 * A plain record with public fields; nothing here checks that filePath exists.
 */
package com.cydator.sdk.feature.model;

/**
 * A local screen recording: its file, the name shown for it and when it was made (ms).
 */
public class GmVideoModel {
    public String filePath;
    public String fileName;
    public long createTime;
}
