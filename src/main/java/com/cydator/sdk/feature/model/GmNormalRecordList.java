package com.cydator.sdk.feature.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GmNormalRecordList extends GmSimulateClickRecordBaseModel {

    @SerializedName("list")
    private ArrayList<GmNormalSimulateClickRecordModel> list;

    /**
     * Never returns null. When the JSON has no "list", a fresh empty list is returned, and
     * additions to it are not stored.
     */
    public ArrayList<GmNormalSimulateClickRecordModel> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(ArrayList<GmNormalSimulateClickRecordModel> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "GmNormalRecordList{" +
                "list=" + list +
                '}';
    }
}
