package com.cydator.sdk.gamehelper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cydator.model.ViewConfig;

/**
 * Holds the current ViewConfig for the process.
 */
public class HelperControl {
    public static HelperControl instance;

    public ViewConfig viewConfig;


    public static HelperControl getInstance() {
        if (instance == null) {
            instance = new HelperControl();
        }
        return instance;
    }

    /**
     * 获取应用程序名称
     */
    public String getApplicationName(Context context, String packageName) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    public ViewConfig getViewConfig() {
        return viewConfig;
    }

    /**
     * Returns this so calls can be chained.
     */
    public HelperControl setViewConfig(ViewConfig viewConfig) {
        this.viewConfig = viewConfig;
        return this;
    }
}
