/*
 * Static helpers that load images into an ImageView through ImageLoaderUtils and check the device
 * maker. setBackground passes the id of the "view_icon" mipmap along with the image string.
 */
package com.raldeto.maiysdk.widget.mlFloatBall.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;

public class Util {
    public static void setBackground(Context context,ImageView img, String string) {
        ImageLoaderUtils.display(context,img,string, ResourceUtil.getMipapId(context,"view_icon"));
    }
    public static void setSpeedBackground(Context context,ImageView img,Drawable drawable){
        ImageLoaderUtils.SpeedDisplay(context,img,drawable);
    }

    /**
     * The maker name is lower-cased first, so "OnePlus" matches.
     */
    public static boolean isOnePlus(){
        return getManufacturer().contains("oneplus");
    }
    public static String getManufacturer(){
        return Build.MANUFACTURER.toLowerCase();
    }
}
