/*
 * Holds the updateApp answer. update and force stay false when their keys are absent, and content
 * and url stay null.
 */
package com.raldeto.maiysdk.bean;

/**
 * The SDK update info.
 */
public class VersionInfo {
    private boolean update;
    private boolean force;
    private String content;
    private String url;

    public boolean isUpdate() {
        return update;
    }

    public boolean isForce() {
        return force;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
