package com.cydator.sdk.feature.model;

/**
 * A saved simulated-click plan recorded as touch paths.
 */
public class GmPathRecordList extends GmSimulateClickRecordBaseModel {
}
