/*
 * Reads app identity from Constants and the PackageManager, checks installed apps, and compares a
 * bundled asset APK with the installed copy. It also sets VIP badge images by grade. Missing
 * packages give 0, "" or false, not exceptions.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.raldeto.maiysdk.net.Api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * App facts (ids, versions, installed apps, the cloud phone) and the VIP badges.
 */
public class Util {
    public static String getAppId(Context context) {
        return Constants.appid;
    }

    public static String getChannel(Context context) {
        return Constants.channel;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The cloud phone the game runs on, "" on a plain device. */
    public static String getAndroid(Context context) {
        return Constants.cloudName;
    }

    public static String getPayUrl(Context context) {
        // The pay page sits under the base URL that Api.baseUrl returns.
        return Api.baseUrl() + "pay";
    }

    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An app that is not installed has version code 0.
            return 0;
        }
    }

    /** Version name of the game's installed build. */
    public static String getUpdateVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the APK in the assets is newer than the installed copy of its app. */
    public static boolean needUpdate(Context context, String assetApk) {
        try {
            // The asset is copied to the cache folder because getPackageArchiveInfo reads a file
            // path, not an asset stream.
            File file = new File(context.getCacheDir(), new File(assetApk).getName());
            InputStream in = context.getAssets().open(assetApk);
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            in.close();
            out.close();
            PackageInfo apk = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
            // When the app is not installed, its installed code is 0, so any archive with a
            // positive code counts as newer. An unreadable archive gives null, and so false.
            return apk != null && apk.versionCode > getVersionCode(context, apk.packageName);
        } catch (Exception e) {
            e.printStackTrace();
            // Any copy or read failure is printed and means no update.
            return false;
        }
    }

    public static void setVipImageView(Context context, int vipGrade, ImageView imageView) {
        // The badge comes from a mipmap named by grade; for example, grade 3 gives ml_vip_3.
        imageView.setImageResource(ResourceUtil.getMipapId(context, "ml_vip_" + vipGrade));
    }

    public static void setNewVipImageViews(Context context, int vipGrade, ImageView imageView) {
        // Uses the same lookup under the ml_new_vip_ prefix.
        imageView.setImageResource(ResourceUtil.getMipapId(context, "ml_new_vip_" + vipGrade));
    }
}
