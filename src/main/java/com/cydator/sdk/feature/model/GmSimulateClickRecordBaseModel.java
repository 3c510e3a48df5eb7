/*
 * Shared fields of every saved click plan. The getters turn a null id, publishId or reason into
 * "", so callers can compare them without null checks. resetBaseField returns a plan copied from
 * elsewhere to the never-saved, never-published state.
 */
package com.cydator.sdk.feature.model;

/**
 * A saved simulated-click plan: its id (blank until saved), when it was saved (ms), its name, and
 * whether it came from the cloud and was changed here since.
 */
public class GmSimulateClickRecordBaseModel {
    private String id = "";
    private long idTime;
    /**
     * name has no null guard, unlike id, so getName can return null.
     */
    private String name;
    private boolean fromRemote;
    private boolean modified;
    /** Cloud review state of this plan: -1 never published, 0 in review, 1 passed, 2 rejected. */
    private int verifyStatus = -1;
    private String publishId = "";
    private String reason;
    /** Set while a cloud plan is tried out before it is saved (not stored). */
    private transient boolean verify;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getIdTime() {
        return idTime;
    }

    public void setIdTime(long idTime) {
        this.idTime = idTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFromRemote() {
        return fromRemote;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getPublishId() {
        return publishId == null ? "" : publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getReason() {
        return reason == null ? "" : reason;
    }

    public boolean getVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    /** A plan taken from elsewhere starts over here: new id and time, never published, unchanged. */
    public void resetBaseField() {
        // Clearing id makes the plan save as a new one rather than overwriting its source; name
        // and verify are left as they are.
        id = "";
        // idTime becomes the moment of the reset, not the source plan's save time.
        idTime = System.currentTimeMillis();
        fromRemote = false;
        modified = false;
        verifyStatus = -1;
        publishId = "";
        // Although reason is now null, getReason still returns "".
        reason = null;
    }
}
