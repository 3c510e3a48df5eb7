/*
 * Holds a saved click plan as a list of recorded gestures plus the settings that say how often and
 * when it replays. Each PathModel is one gesture made of Coordinate points, with its duration and
 * the delay before it. The plan's id, name and review state come from
 * GmSimulateClickRecordBaseModel.
 */
package com.cydator.sdk.feature.model;

import java.util.ArrayList;

/**
 * A saved simulated-click plan recorded as touch paths, with how it runs: loopType 0 without end,
 * 1 loopCount times (gapTime ms apart); runType 0 at once, 1 at the time hour:minute:second, 2
 * after the countdown.
 */
public class GmPathRecordList extends GmSimulateClickRecordBaseModel implements Cloneable {
    private ArrayList<PathModel> recordModelList = new ArrayList<>();
    private int loopType;
    /**
     * With these defaults, a new plan switched to loopType 1 plays once, and gapTime is the pause
     * between rounds.
     */
    private int loopCount = 1;
    private long gapTime = 300;
    private int runType;
    /**
     * The clock and countdown fields are strings that stay empty until set. runType 1 reads hour,
     * minute and second, and runType 2 reads the countDown ones, so code that parses an unset
     * field gets "".
     */
    private String hour = "";
    private String minute = "";
    private String second = "";
    private String countDownHour = "";
    private String countDownMinute = "";
    private String countDownSecond = "";

    /** One recorded gesture: its points in screen pixels, the time it took and the pause before it. */
    public static class PathModel {
        private ArrayList<Coordinate> coordinates = new ArrayList<>();
        private long duration;
        private long delay;

        /**
         * Returns the live list and has no setter, so adding to it edits this gesture directly;
         * getRecordModelList works the same way for the plan.
         */
        public ArrayList<Coordinate> getCoordinates() { return coordinates; }
        public long getDuration() { return duration; }
        public void setDuration(long duration) { this.duration = duration; }
        public long getDelay() { return delay; }
        public void setDelay(long delay) { this.delay = delay; }
    }

    public static class Coordinate {
        private float x;
        private float y;

        public Coordinate(float x, float y) { this.x = x; this.y = y; }
        public float getX() { return x; }
        public void setX(float x) { this.x = x; }
        public float getY() { return y; }
        public void setY(float y) { this.y = y; }
    }

    public ArrayList<PathModel> getRecordModelList() { return recordModelList; }
    public int getLoopType() { return loopType; }
    public void setLoopType(int loopType) { this.loopType = loopType; }
    public int getLoopCount() { return loopCount; }
    public void setLoopCount(int loopCount) { this.loopCount = loopCount; }
    public long getGapTime() { return gapTime; }
    public void setGapTime(long gapTime) { this.gapTime = gapTime; }
    public int getRunType() { return runType; }
    public void setRunType(int runType) { this.runType = runType; }
    public String getHour() { return hour; }
    public void setHour(String hour) { this.hour = hour; }
    public String getMinute() { return minute; }
    public void setMinute(String minute) { this.minute = minute; }
    public String getSecond() { return second; }
    public void setSecond(String second) { this.second = second; }
    public String getCountDownHour() { return countDownHour; }
    public void setCountDownHour(String countDownHour) { this.countDownHour = countDownHour; }
    public String getCountDownMinute() { return countDownMinute; }
    public void setCountDownMinute(String countDownMinute) { this.countDownMinute = countDownMinute; }
    public String getCountDownSecond() { return countDownSecond; }
    public void setCountDownSecond(String countDownSecond) { this.countDownSecond = countDownSecond; }

    /** A copy whose settings can be restored; the recorded paths are shared. */
    @Override
    public GmPathRecordList clone() {
        try {
            // Object.clone makes a shallow copy, so recordModelList is the same object in both
            // plans; adding or removing paths on the copy changes the original too, and only the
            // scalar and string settings are independent.
            return (GmPathRecordList) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be thrown while the class implements Cloneable, so reaching it means that
            // invariant was broken.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Shows the number of paths rather than their points.
        return "GmPathRecordList{id=" + getId() + ", name=" + getName() + ", paths=" + recordModelList.size()
                + ", loopType=" + loopType + ", runType=" + runType + '}';
    }
}
