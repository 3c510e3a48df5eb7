/*
 * Built by create; page starts at 1 and resolution at "", so an unfiltered first page needs no
 * further setup.
 */
package com.cydator.sdk.feature.model;

import android.content.Context;

/** A page of cloud plans; resolution "w*h" filters them, "" asks for all. */
public class GmSimulateClickRemotePlansModel extends GmRequestModel {
    public int page = 1;
    public String resolution = "";

    public static GmSimulateClickRemotePlansModel create(Context context) {
        return new GmSimulateClickRemotePlansModel().fill(context);
    }
}
