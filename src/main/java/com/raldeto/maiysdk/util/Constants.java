/*
 * Mutable static fields that any code may read or write, with no synchronisation and no
 * persistence, so every value returns to its default when the process restarts.
 */
package com.raldeto.maiysdk.util;

import android.Manifest;

/**
 * Values the game and the SDK's screens share while the SDK runs: the game's ids (set by the
 * game before login and pay), the cloud-phone login handed over by the cloud host, and screen
 * state flags.
 */
public class Constants {
    /** Storage holds the account file shared with the game box. */
    public static String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The game's ids, which stay empty strings until the game assigns them.
     */
    public static String gameid = "";
    public static String appid = "";
    public static String channel = "";
    /** The game's icon URL shown on the guide page. */
    public static String icon = "";
    /** The pass-through value of the payment in progress. */
    public static String attach = "";

    /** Cloud phone the game runs on ("sqy", "ysy", "ytcw", "milu"), "" on a plain device; with its account and token. */
    public static String cloudName = "";
    public static String username = "";
    public static String token = "";

    /** The alt account chosen in the user centre, picked up by the next auto login. */
    public static String altUsername = "";
    public static String alias = "";
    public static String aliasname = "";

    /**
     * These default to false and 0 until screens set them.
     */
    public static boolean ischat;
    public static boolean isOnLongClick;
    public static boolean mLSpeedFloatState;
    public static int ScreenHeights;

    /** The WeChat pay plug-in app. */
    public static final String WECHAT_PLUG_PACKAGE_NAME = "com.raldeto.wxplug";
    /**
     * Fully qualified activity class inside the plug-in package above.
     */
    public static final String WECHAT_PLUG_ACTIVITY = "com.raldeto.wxplug.WXPayActivity";
}
