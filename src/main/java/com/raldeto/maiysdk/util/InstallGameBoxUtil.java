/*
 * Checks whether the game box package named by DataUtil is installed. It also downloads the box's
 * APK on the SDK thread pool and then hands the file to FileUtil.installApk.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;

import com.raldeto.maiysdk.bean.GameBoxBean;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.ThreadPoolManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The game box app: whether it is installed, and downloading and installing it.
 */
public class InstallGameBoxUtil {
    public static boolean isInstalledGameBox(Context context) {
        String packName = DataUtil.getPackName(context);
        // A blank package name counts as not installed, without asking the PackageManager.
        return !StringUtil.isEmpty(packName) && Util.isAppInstalled(context, packName);
    }

    /** Downloads the APK in the background into the install folder, then opens the installer. */
    public static void installGameBox(final Context context, final String apkUrl, final GameBoxBean gameBoxBean) {
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // The file is named after the box's package, so a new download overwrites an
                // earlier one.
                File apk = new File(Configurations.getInstallDirectoryPath(context), gameBoxBean.getPackageName() + ".apk");
                try {
                    // execute blocks until the response arrives, which is why this work runs on a
                    // pool thread.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute();
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the copy.
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    out.close();
                    response.close();
                    FileUtil.installApk(context, apk);
                } catch (Exception e) {
                    // A failed download or install is only printed, and the caller gets no signal.
                    e.printStackTrace();
                }
            }
        });
    }
}
