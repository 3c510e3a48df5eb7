/*
 * Wraps File checks and deletion, and builds the two intents the SDK starts. One opens the system
 * installer for a downloaded APK, and the other launches another app's activity explicitly with
 * string extras. Both add FLAG_ACTIVITY_NEW_TASK so they can be started from a non-activity
 * context.
 */
package com.raldeto.maiysdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.raldeto.maiysdk.net.DataUtil;

import java.io.File;

/**
 * Files of the SDK: existence checks, deletion, APK install, and opening the game box.
 */
public class FileUtil {
    public static boolean Isfile(String path) {
        return new File(path).isFile();
    }

    public static boolean fileIsExists(String path) {
        // Unlike Isfile, a null path gives false here, and a directory counts as existing.
        return path != null && new File(path).exists();
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /** Opens the system installer; the APK is shared through the app's FileProvider. */
    public static void installApk(Context context, File apk) {
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // APK; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Opens className in the app packageName ("" means the game box) with up to three string
     * extras; a pair with an empty key is left out.
     */
    public static void intentOtherAppWithBundle(Context context, String className, String key1, String value1,
                                                String key2, String value2, String key3, String value3, String packageName) {
        Bundle bundle = new Bundle();
        String[][] pairs = {{key1, value1}, {key2, value2}, {key3, value3}};
        for (String[] pair : pairs) {
            // StringUtil.isEmpty trims, so a blank key is also left out. A null value is still
            // stored.
            if (!StringUtil.isEmpty(pair[0])) bundle.putString(pair[0], pair[1]);
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(StringUtil.isEmpty(packageName) ? DataUtil.getPackName(context) : packageName, className));
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
