package com.cydator.sdk.feature.model;

/**
 * A saved simulated-click plan: its id (blank until saved), when it was saved (ms), its name, and
 * whether it came from the cloud and was changed here since.
 */
public class GmSimulateClickRecordBaseModel {
    private String id = "";
    private long idTime;
    private String name;
    private boolean fromRemote;
    private boolean modified;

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
}
