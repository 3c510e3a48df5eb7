/*
 * Gathers member_id, unid and a list of UploadEventBean for one upload. It has setters but no
 * getters, so its values leave only through reflection, keyed by these field names.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * The events reported at once for a member and device.
 */
public class UploadEventMainBean {
    private String member_id;
    private String unid;
    private List<UploadEventBean> events;

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public void setEvents(List<UploadEventBean> events) {
        this.events = events;
    }
}
