/*
 * A plain record of one gallery picture, built empty by create and then filled field by field.
 */
package com.cydator.sdk.feature.model;

/**
 * A picture of the device's gallery. path is what opens it (a content URI from Android 10 on,
 * else the file path); realPath is the file path.
 */
public class GmLocalMedia {
    public long id;
    public long bucketId;
    public String path;
    public String realPath;
    public String fileName;
    public String parentFolderName;
    public long duration;
    public String mimeType;
    public int width;
    public int height;
    public long size;
    public long dateAddedTime;

    public static GmLocalMedia create() {
        return new GmLocalMedia();
    }

    /**
     * Always returns path, never realPath, so what opens the picture is the content URI on Android
     * 10 and later.
     */
    public String getAvailablePath() {
        return path;
    }
}
