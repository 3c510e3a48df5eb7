/*
 * Maps a permission group name to the Android permission strings it covers. Only the storage name
 * expands, to two permissions; any other non-null name comes back as a one-element array of
 * itself.
 */
package com.raldeto.maiysdk.util.xpopup.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class PermissionConstants {

    public static final String STORAGE   = "STORAGE";

    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionGroup {

    }

    public static String[] getPermissions(final String permission) {
        // Null yields an empty array, because switching on a null string would throw.
        if (permission == null) return new String[0];
        switch (permission) {
            case STORAGE:
                // The shared static array itself is returned, so a caller that writes into it
                // changes later results.
                return GROUP_STORAGE;
        }
        return new String[]{permission};
    }

    private static final String[] GROUP_STORAGE = new String[]{
                                                        "android.permission.READ_EXTERNAL_STORAGE",
                                                        "android.permission.WRITE_EXTERNAL_STORAGE"
                                                    };
}
