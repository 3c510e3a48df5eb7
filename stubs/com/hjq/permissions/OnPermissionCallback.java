package com.hjq.permissions;

import java.util.List;

/**
 * Small working replacement of XXPermissions' result callback (that library is not served here),
 * written from its callers.
 */
public interface OnPermissionCallback {
    /** Some were granted; all tells whether every requested permission was. */
    void onGranted(List<String> permissions, boolean all);

    /** Some were denied; never tells whether the system will no longer ask for one of them. */
    void onDenied(List<String> permissions, boolean never);
}
