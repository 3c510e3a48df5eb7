package com.cydator.speed;

public class FrameTimer {

    public static boolean enabled;

    /**
     * Time state kept across hook calls.
     */
    public static class TimeState {
        public long lastTime = 0;
        public long elapsed = 0;
    }

    /**
     * One state for the whole process, shared by every hooked call.
     */
    public static final TimeState state = new TimeState();
}
