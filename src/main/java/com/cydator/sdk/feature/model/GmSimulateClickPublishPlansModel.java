/*
 * A paged request built by create; page starts at 1, so the first page is 1, not 0.
 */
package com.cydator.sdk.feature.model;

import android.content.Context;

/** A page of the plans this game has published. */
public class GmSimulateClickPublishPlansModel extends GmRequestModel {
    public int page = 1;

    public static GmSimulateClickPublishPlansModel create(Context context) {
        return new GmSimulateClickPublishPlansModel().fill(context);
    }
}
