/*
 * A publish request built by create, which stamps the token, package and time through fill before
 * the caller sets the plan fields; unset fields stay null.
 */
package com.cydator.sdk.feature.model;

import android.content.Context;

/** A plan sent for publishing; a known publishId replaces that earlier submission. */
public class GmSimulateClickPlanPublishModel extends GmRequestModel {
    public String title;
    public String author;
    public String described;
    public String content;
    public String cover;
    public String publishId;
    public String resolution;

    public static GmSimulateClickPlanPublishModel create(Context context) {
        return new GmSimulateClickPlanPublishModel().fill(context);
    }
}
