/*
 * Reads small text files that the host system places on the device: one system info file, and
 * per-package files in an hmcp-apkinfos folder on external storage. Every reader goes through
 * readFile, which returns the file as one string, or null when the file is missing. readAuthInfo
 * then Base64-decodes the text and parses it as JSON, and getCidInfo splits it on commas.
 * readAuthInfo also writes the shared ApiConfig.authUrl, so calling it changes state used
 * elsewhere.
 */
package com.caldarex.messagesdk.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.caldarex.messagesdk.ApiConfig;
import com.caldarex.messagesdk.entity.CidInfo;
import com.caldarex.messagesdk.entity.PayStrInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class FileUtils {
    private static String tag = "FileAccess";

    public static String getSystemInfo() {
        String path = "/system/hmcp-info";
        return readFile(path);
    }

    /**
     * Returns null unless the storage state is exactly MEDIA_MOUNTED, so a read-only mount also
     * yields null.
     */
    public static String getSdCardPath() {
        String path = null;
        String sdcardState = Environment.getExternalStorageState();
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            //获得sd卡的路径
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return path;
    }

    public static String readApkInfo(String packageName) {
        String localPath = getSdCardPath() + String.format("/hmcp-apkinfos/%s.info", packageName);
        return readFile(localPath);
    }

    /**
     * Line breaks are dropped, so a file with the lines "ab" and "cd" returns "abcd". A missing
     * file gives null. A read error is only printed, so an existing file gives whatever was read
     * before the error, possibly an empty string.
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            Log.e(tag, path + " no exists");
            return null;
        }
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        try {
            try {
                br = new BufferedReader(new FileReader(file));
                String str;
                while ((str = br.readLine()) != null) {
                    sb.append(str);
                }

            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                if (br != null) {
                    br.close();
                }
            }

        } catch (IOException ex) {
            // close failure is ignored; what was read is still returned
        }
        return sb.toString();
    }

    /**
     * 读取auth信息。
     */
    public static PayStrInfo readAuthInfo(String packageName) {
        // The whole file is one Base64 string that decodes to a JSON object. When a key is absent,
        // clientType defaults to 0 and payStr to an empty string.
        String localPath = getSdCardPath()
                + String.format("/hmcp-apkinfos/AuthInfo/%s-AuthInfo.info",
                packageName);
        PayStrInfo payStrInfo = null;
        String ret = readFile(localPath);
        if (!TextUtils.isEmpty(ret)) {
            try {
                String decodedStr = new String(Base64.decode(ret.getBytes(),
                        Base64.DEFAULT));
                // 解析ret并存储解析的消息
                JSONObject object = new JSONObject(decodedStr);
                String url = object.optString("authUrl");
                int authType = object.optInt("clientType", 0);
                String payStr = object.optString("payStr");
                payStrInfo = new PayStrInfo(authType, payStr);

                // Only a non-empty authUrl replaces the global ApiConfig.authUrl; otherwise the
                // earlier value stays in place.
                if (!TextUtils.isEmpty(url)) {
                    ApiConfig.authUrl = url;
                }
                Log.d(tag, decodedStr + ":" + ApiConfig.authUrl);

            } catch (Exception e) {
                // Bad Base64 or bad JSON leaves payStrInfo null, and the caller receives that
                // null.
                e.printStackTrace();
            }
        }
        return payStrInfo;
    }


    /**
     * 读取cid信息。
     */
    public static CidInfo getCidInfo(String packageName) {
        String localPath = getSdCardPath()
                + String.format("/hmcp-apkinfos/%s-cid", packageName);
        String ret = readFile(localPath);
        if (!"".equals(ret) && ret != null) {
            String clientId = "";
            String clientSecret = "";
            String cpId = "";
            try {
                // Expects clientId,clientSecret,cpId, so "a,b,c" gives a, b and c. With "a,b,c,d"
                // the secret becomes "b,c", because the middle runs from the first comma to the
                // last. With one comma, as in "a,b", the middle is substring(2,1), which throws,
                // and null is returned. With no comma, substring(0,-1) throws in the same way.
                clientId = ret.substring(0, ret.indexOf(","));
                clientSecret = ret.substring(ret.indexOf(",") + 1,
                        ret.lastIndexOf(","));
                cpId = ret.substring(ret.lastIndexOf(",") + 1);
                return new CidInfo(clientId, clientSecret, cpId);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }
}
