/*
 * Wraps one event_id, which is set only through the constructor and never changes afterwards.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * One event to report.
 */
public class UploadEventBean implements Serializable {
    private String event_id;

    public UploadEventBean(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_id() {
        return event_id;
    }
}
