/*
 * A plain mutable holder with public fields; tagList and recordBeanList start empty rather than
 * null, so callers can add to them at once.
 */
package com.cydator.sdk.feature.model;

import java.util.ArrayList;

/**
 * The simulated-click state of one activity: the clicks being set up (each shown as a spot by its
 * tag), the saved plan they came from, and whether they are playing.
 */
public class FennoNoLinkerConfig {
    public boolean playStatus;
    public ArrayList<String> tagList = new ArrayList<>();
    public ArrayList<GmNormalSimulateClickRecordModel> recordBeanList = new ArrayList<>();
    public String savedName;
    public String savedId;
}
