/*
 * Read-only fields with getters only. ActiveWelfareBean extends it and ActivityBean's button
 * reuses it.
 */
package com.raldeto.maiysdk.bean;

import java.util.HashMap;

/**
 * The jump target the server gives for a banner or a menu entry: its icon, the game-box event type, the box screen to open and the extras for it, and the event id to report on a tap.
 */
public class BannerBean {
    private String icon;
    private String type;
    private String androidPath;
    /**
     * Values are typed Object, so each extra keeps whatever type it was filled with. A reader must
     * check the type before using one.
     */
    private HashMap<String,Object> androidValue;
    private String eventId;

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getAndroidPath() {
        return androidPath;
    }

    public HashMap<String,Object> getAndroidValue() {
        return androidValue;
    }

    public String getEventId() {
        return eventId;
    }
}
