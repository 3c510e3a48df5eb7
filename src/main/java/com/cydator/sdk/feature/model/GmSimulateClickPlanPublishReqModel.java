/*
 * Carries only the user's fields; unlike the GmRequestModel subclasses, it has no token, package
 * or time.
 */
package com.cydator.sdk.feature.model;

/** What the user fills in to publish a plan; content is the plan's JSON, cover a picture URL. */
public class GmSimulateClickPlanPublishReqModel {
    public String title;
    public String author;
    public String described;
    public String content;
    public String cover;
}
