/*
 * Picks and creates the app's root storage folder and builds subfolder paths from it.
 * initDirectoryPath uses external storage when DeviceUtil reports an SD card and the internal
 * files folder otherwise, stores the choice in the static ROOT_PATH and creates app/ and image/
 * beneath it. getRootPath reruns it whenever that folder is missing, so the getters built on
 * getRootPath create the folders on demand.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;

import java.io.File;

public class Configurations {

    @SuppressWarnings("unused")
    private static final String TAG = Configurations.class.getSimpleName();
    /**
     * This default is used only until initDirectoryPath replaces it.
     */
    private static String ROOT_PATH = "file:///sdcard/985GAME/";

    /**
     * 初始化文件夹路径
     *
     * @param context
     */
    public static void initDirectoryPath(Context context) {
        if (DeviceUtil.hasSDCard()) {
            ROOT_PATH = getExternalROOTPath(context);
        } else {
            ROOT_PATH = getInternalROOTPath(context);
        }

        File file = new File(ROOT_PATH);
        if (!file.exists()) {
            // If the folder cannot be made and the path check also fails, setup stops before the
            // permissions and subfolders are set, while ROOT_PATH keeps the new value.
            if (!file.mkdirs() && !DeviceUtil.isPathHasSpace(ROOT_PATH)) {
                return;
            }
        }
        // Read and execute go to every user; write stays with the owner only.
        file.setReadable(true, false);
        file.setWritable(true);
        file.setExecutable(true,false);
        // mkdir makes only one level, so it relies on the root existing by this point.
        file = new File(ROOT_PATH + "app/");
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(ROOT_PATH + "image/");
        if (!file.exists()) {
            file.mkdir();
        }
    }

    public static String getRootPath(Context context) {
        if (!FileUtil.fileIsExists(ROOT_PATH)) {// 判断父目录是否存在，如果不存在，则初始化
            Configurations.initDirectoryPath(context);
        }
        return ROOT_PATH;
    }

    public static String getUserImageDirectoryPath(Context context) {
        return getRootPath(context) + "image/";
    }

    /**
     * 获取游戏图片缓存路径
     *
     * @param context
     * @return
     */
    public static String getHomeImagPath(Context context) {
        // Built straight from DeviceUtil rather than ROOT_PATH, so no folder is created and the
        // path may not exist yet.
        return DeviceUtil.getExternalStorage() + "image/";
    }

    /**
     * 解压包所在路径
     *
     * @param context
     * @return
     */
    public static String getHomeImageDirectoryPath(Context context) {
        // Uses the internal files folder whatever initDirectoryPath chose, and creates nothing.
        return DeviceUtil.getInternalFilesDir(context) + "zip/";
    }

    public static String getHomeImageDirectoryPath1(Context context) {
        // Paths are joined by plain concatenation, so the root has to end with a separator for
        // zip/ to be a subfolder.
        return getRootPath(context) + "zip/";
    }

    /**
     * 包安装地址
     *
     * @param context
     * @return
     */
    public static String getInstallDirectoryPath(Context context) {
        return getRootPath(context) + "app/";
    }

    public static String getExternalROOTPath(Context context) {
        return DeviceUtil.getExternalStorage() + "985GAME/";
    }

    public static String getInternalROOTPath(Context context) {
        return DeviceUtil.getInternalFilesDir(context);
    }

}
