/*
 * isStaticFile lowercases the URL's path and checks it against a fixed list of extensions. The
 * query and fragment are not part of the path, so a URL such as /a/app.JS?v=2 counts as static.
 */
package com.cydator.web;

import android.net.Uri;

/**
 * Extensions of files that are not pages, so no script is injected into them.
 */
public class StaticFileTypes {
    public static final String[] STATIC_EXTENSIONS = {"js", "css", "json", "png", "jpg", "jpeg", "gif", "webp", "bmp",
            "svg", "ico", "mp3", "mp4", "ogg", "wav", "m4a", "woff", "woff2", "ttf", "otf", "atlas", "bin", "zip"};

    public static boolean isStaticFile(String url) {
        String path = Uri.parse(url).getPath();
        // A URL with no path, such as an opaque one, counts as a page.
        if (path == null) {
            return false;
        }
        path = path.toLowerCase();
        for (String extension : STATIC_EXTENSIONS) {
            // The dot is required, so a path ending in /js is not static.
            if (path.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }
}
