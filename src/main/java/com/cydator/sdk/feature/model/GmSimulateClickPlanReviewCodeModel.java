/*
 * Built by create, so the token, package and time are filled before the caller sets code.
 */
package com.cydator.sdk.feature.model;

import android.content.Context;

/** The review code that lets this device see the plans waiting for review. */
public class GmSimulateClickPlanReviewCodeModel extends GmRequestModel {
    public String code;

    public static GmSimulateClickPlanReviewCodeModel create(Context context) {
        return new GmSimulateClickPlanReviewCodeModel().fill(context);
    }
}
