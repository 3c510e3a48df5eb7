/*
 * Built by create with the shared fields filled; the caller then sets the plan id and the action
 * type.
 */
package com.cydator.sdk.feature.model;

import android.content.Context;

/** An action on a cloud plan: type 1 used, 2 rated good, 3 rated bad. */
public class GmSimulateClickRemotePlanOperateModel extends GmRequestModel {
    public String id;
    public int type;

    public static GmSimulateClickRemotePlanOperateModel create(Context context) {
        return new GmSimulateClickRemotePlanOperateModel().fill(context);
    }
}
