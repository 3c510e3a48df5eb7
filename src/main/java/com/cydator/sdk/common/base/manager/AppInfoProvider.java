/*
 * Caches the app's label and package name in static fields. Each getter asks PackageManager only
 * while its cache is empty, so a failed lookup leaves an empty string and is retried on the next
 * call. init fills both caches in advance.
 */
package com.cydator.sdk.common.base.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cydator.net2.StringUtils;

public class AppInfoProvider {
    private static String cachedLabel = "";
    private static String cachedPkgName = "";

    public static String getLabel(Context context){
        if(StringUtils.isEmpty(cachedLabel)) {
            PackageManager pm = context.getPackageManager();
            try {
                // A NameNotFoundException keeps the cache empty rather than failing the caller.
                cachedLabel = (String) pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0));
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return cachedLabel;
    }

    public static String getPkgName(Context context){
        if(StringUtils.isEmpty(cachedPkgName)) {
            PackageManager pm = context.getPackageManager();
            try {
                cachedPkgName = pm.getPackageInfo(context.getPackageName(), 0).packageName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return cachedPkgName;
    }

    public static void init(Context context) {
        //提前获取并缓存
        getPkgName(context);
        getLabel(context);
    }
}
