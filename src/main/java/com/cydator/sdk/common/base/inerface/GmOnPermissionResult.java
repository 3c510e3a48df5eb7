/*
 * Callback receiving the outcome of a permission request as a Boolean.
 */
package com.cydator.sdk.common.base.inerface;

public interface GmOnPermissionResult {
    void permissionResult(Boolean isSuccess);
}
