package com.cydator.sdk.feature.model;

import com.google.gson.annotations.SerializedName;

/**
 * One recorded simulated click, read and written by Gson. The annotated keys match the field
 * names, so renaming a field keeps its JSON key.
 */
public class GmNormalSimulateClickRecordModel {
    @SerializedName("name")
    private String name;
    @SerializedName("tag")
    private String tag;
    @SerializedName("tag2")
    private String tag2;
    @SerializedName("type")
    private int type;
    @SerializedName("x")
    private float x;
    @SerializedName("y")
    private float y;

    private float x2;
    private float y2;
    private long longTime;
    /**
     * The class has a no-args constructor, so Gson keeps this 100 when the JSON has no
     * intervalTime.
     */
    private long intervalTime = 100;


    public long getIntervalTime() {
        return intervalTime;
    }

    public long getLongTime() {
        return longTime;
    }

    public String getName() {
        return name;
    }

    /**
     * Tags are returned as empty strings instead of null; name is returned as stored and may be
     * null.
     */
    public String getTag() {
        return tag == null ? "" : tag;
    }

    public String getTag2() {
        return tag2 == null ? "" : tag2;
    }

    public int getType() {
        return type;
    }


    public float getX() {
        return x;
    }

    public float getX2() {
        return x2;
    }

    public float getY() {
        return y;
    }

    public float getY2() {
        return y2;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setLongTime(long longTime) {
        this.longTime = longTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setX2(float x2) {
        this.x2 = x2;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a missing tag shows as null here even though getTag returns an
        // empty string.
        return "RecordBean{" +
                "name='" + name + '\'' +
                ", tag='" + tag + '\'' +
                ", tag2='" + tag2 + '\'' +
                ", type=" + type +
                ", x=" + x +
                ", y=" + y +
                ", x2=" + x2 +
                ", y2=" + y2 +
                ", longTime=" + longTime +
                ", intervalTime=" + intervalTime +
                '}';
    }
}
