/*
 * Request payload for a token check, filled with identity, app and device fields. create reads
 * package info, the UidManager uid and Build values in one pass and returns the populated object.
 * It never sets the token, so callers must call setToken before sending. Most setters return this
 * for chaining, but setUuid, setOsVersion and setDeviceModel return void, so a chain cannot
 * include them.
 */
package com.fennono.gminputdetection.model;

import _gmid.d.a;
import identity.UidManager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class CheckTokenDto {
    /**
     * Stays null until setToken is called, because create leaves it unset.
     */
    private String token;
    private String uuid;
    private String appName;
    private String appVersion;
    private String appBuildNumber;
    private String sdkVersion;
    private String appBundleId;
    private String osType;
    private String osVersion;
    private String deviceModel;

    public final String getAppBuildNumber() {
        return this.appBuildNumber;
    }

    public final String getAppBundleId() {
        return this.appBundleId;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final String getDeviceModel() {
        return this.deviceModel;
    }

    public final String getOsType() {
        return this.osType;
    }

    public final String getOsVersion() {
        return this.osVersion;
    }

    public final String getSdkVersion() {
        return this.sdkVersion;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getUuid() {
        return this.uuid;
    }

    public final CheckTokenDto setAppBuildNumber(String str) {
        this.appBuildNumber = str;
        return this;
    }

    public final CheckTokenDto setAppBundleId(String str) {
        this.appBundleId = str;
        return this;
    }

    public final CheckTokenDto setAppName(String str) {
        this.appName = str;
        return this;
    }

    public final CheckTokenDto setAppVersion(String str) {
        this.appVersion = str;
        return this;
    }

    public final void setDeviceModel(String str) {
        this.deviceModel = str;
    }

    public final CheckTokenDto setOsType(String str) {
        this.osType = str;
        return this;
    }

    public final void setOsVersion(String str) {
        this.osVersion = str;
    }

    public final CheckTokenDto setSdkVersion(String str) {
        this.sdkVersion = str;
        return this;
    }

    public final CheckTokenDto setToken(String str) {
        this.token = str;
        return this;
    }

    public final void setUuid(String str) {
        this.uuid = str;
    }

    /**
     * Builds the DTO for the running app. If looking up the app's own package fails, the checked
     * NameNotFoundException is rethrown wrapped in a RuntimeException, so callers handle no
     * checked exception.
     */
    public static CheckTokenDto create(Context context) {
        CheckTokenDto dto = new CheckTokenDto();
        PackageManager packageManager = context.getPackageManager();
        try {
            dto.setAppName(a.a(context));
            // Flags value 0 asks for no extra package details; only versionName and versionCode
            // are read afterwards.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            UidManager instance = UidManager.Companion.getInstance();
            dto.setUuid(instance.getUid(context, true));
            dto.setAppVersion(packageInfo.versionName);
            // The integer version code is stored as text, for example 42 becomes "42".
            dto.setAppBuildNumber(String.valueOf(packageInfo.versionCode));
            dto.setSdkVersion("1.0.4");
            dto.setAppBundleId(a.b(context));
            dto.setOsType("Android");
            // Stores the API level rather than the release name, for example "33" rather than
            // "13".
            dto.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
            dto.setDeviceModel(Build.MODEL);
            return dto;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
