/*
 * Serializable pair of a calendar event id and a game id, with getters and setters for both.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * A calendar reminder kept on the device: the calendar event id and the game it is for.
 */
public class CalendarReminderInfo implements Serializable {
    /**
     * A boxed Long, so an unset id is null rather than 0. Unboxing it unchecked throws
     * NullPointerException.
     */
    private Long eventid;
    private String gameid;

    public Long getEventid() {
        return eventid;
    }

    public void setEventid(Long eventid) {
        this.eventid = eventid;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }
}
