/*
 * Fetches three optional icons on one background thread, one after another. Each is written over a
 * fixed file in cache/gm_icons, and the file or null is stored on the view config. The done
 * runnable is posted to the main looper after all three tries, whether they worked or not, so it
 * sees the final fields.
 */
package com.cydator.icon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cydator.log.Logger;
import com.cydator.model.ViewConfig;
import com.cydator.sdk.server.model.GetTokenResultDto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the brand icons the licence names into the cache folder and sets them on the view
 * config; the done action then runs on the main thread (also when an icon could not be had).
 */
public class TitleIcons {
    public static void loadSpeedMarkIcon(Context context, GetTokenResultDto.Data data, ViewConfig viewConfig, Runnable done) {
        new Thread(() -> {
            File dir = new File(context.getCacheDir(), "gm_icons");
            // The result of mkdirs is not checked; if the folder is missing, the writes below
            // throw and each icon comes back null.
            dir.mkdirs();
            viewConfig.speedIcon = download(data.getSpeedIcon(), new File(dir, "speed"));
            viewConfig.speedTitleIcon = download(data.getSpeedTitleIcon(), new File(dir, "speed_title"));
            viewConfig.clicksIcon = download(data.getClicksIcon(), new File(dir, "clicks"));
            // Posting through a main-looper Handler makes done run on the UI thread even though
            // the downloads ran here.
            new Handler(Looper.getMainLooper()).post(done);
        }).start();
    }

    /**
     * Gives the file only when the whole stream was copied. A null or empty url gives null without
     * touching the file. Any exception is logged and gives null, even if part of the file was
     * written first.
     */
    private static File download(String url, File file) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            Logger.logError("icon " + url + ": " + e);
            return null;
        }
    }
}
