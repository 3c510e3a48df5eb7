/*
 * Gathers device and app facts for request headers, checks storage and the game box's installed
 * version, and renders or saves images. Most methods are direct reads of Build, Environment or
 * Constants. getGameBoxVersionAndJudge compares the PackageManager's version of the box with the
 * version DataUtil holds, using compareVersion.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.raldeto.maiysdk.bean.GameBoxBean;
import com.raldeto.maiysdk.net.DataUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Device and app facts sent in request headers, storage paths, and gallery saving.
 */
public class DeviceUtil {
    /** Version of this SDK. */
    public static String getVersion(Context context) {
        return "3.4.2";
    }

    public static String getGameId(Context context) {
        return Constants.gameid;
    }

    public static String getChannel(Context context) {
        return Constants.channel;
    }

    /** The OAID needs a vendor id service; without one there is none to send. */
    public static String getOaid(Context context) {
        return "";
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The maker, which names the phone wallet UnionPay can pay through. */
    public static String getUPPayBrand() {
        return Build.MANUFACTURER;
    }

    /** Real (bar-inclusive) display metrics exist from API 17. */
    public static boolean IsSupportWidth() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static String getBase64(String text) {
        // NO_WRAP keeps the output on one line, since a header value cannot hold line breaks.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getExternalStorage() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    public static String getInternalFilesDir(Context context) {
        return context.getFilesDir().getPath() + "/";
    }

    /** True when the file system holding path (or its nearest existing parent) has free space. */
    public static boolean isPathHasSpace(String path) {
        File file = new File(path);
        while (file != null && !file.exists()) file = file.getParentFile();
        return file != null && new StatFs(file.getPath()).getAvailableBytes() > 0;
    }

    /** True when the game box is installed at the version the platform names, or newer. */
    public static boolean getGameBoxVersionAndJudge(Context context, String packageName) {
        try {
            // A package that is not installed throws here, and the catch turns that into false.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            GameBoxBean box = DataUtil.getGameBox(context);
            // When no box info or no required version is stored, any installed copy passes.
            return box == null || box.getVersion() == null || compareVersion(info.versionName, box.getVersion()) >= 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares dotted versions part by part as integers, so "1.10" beats "1.9" because 10 > 9. A
     * missing part counts as 0, so "1.2" equals "1.2.0".
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Each non-digit becomes 0 before parsing, so "2b" reads as 20. An empty part, as in
            // "1..2", fails to parse, and the caller's catch returns false.
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    public static Bitmap getCacheBitmapFromView(Context context, View view) {
        // A view not yet laid out has size 0, which createBitmap rejects. Each side is therefore
        // at least 1 pixel, and such a view gives a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        // The title carries the current time, so repeated saves get different titles.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "ml_" + System.currentTimeMillis(), "");
    }
}
