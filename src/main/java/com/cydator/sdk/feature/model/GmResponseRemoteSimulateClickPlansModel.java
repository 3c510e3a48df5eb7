/*
 * data starts empty, but extra can be null, and whiteAudit is boxed, so an absent value reads as
 * null.
 */
package com.cydator.sdk.feature.model;

import java.util.ArrayList;

/** One page of cloud plans; extra.whiteAudit is set when this device may review plans. */
public class GmResponseRemoteSimulateClickPlansModel {
    public ArrayList<GmResponseRemoteSimulateClickPlanModel> data = new ArrayList<>();
    public Extra extra;

    public static class Extra {
        public Integer whiteAudit;
    }
}
