/*
 * One cloud plan as the server lists it. The strings default to "" and the counters to "0", so
 * display code needs no null checks unless the JSON itself sends null.
 */
package com.cydator.sdk.feature.model;

/**
 * A cloud plan: content is the plan's JSON, resolution "w*h" the screen it was recorded on,
 * useStatus 0 not rated yet, auditResult 0 waiting, 1 passed, 2 rejected.
 */
public class GmResponseRemoteSimulateClickPlanModel {
    public String id = "";
    public String title = "";
    public String author = "";
    public String described = "";
    public String content = "";
    public String cover = "";
    public String resolution = "";
    /**
     * The counts arrive as strings, so sorting or adding them needs parsing first.
     */
    public String useNum = "0";
    public String downUpNum = "0";
    public String downVoteNum = "0";
    public String publishAt = "";
    public int auditResult;
    /** Above 0 for a plan the server pins (shown with a tag). */
    public int sort;
    public int useStatus;

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }
}
