/*
 * processHtml adds one script tag to a fetched page: right after the opening head tag if there is
 * one, else before the last closing body tag, else at the end. The sg attribute marks a page that
 * is already done, so a second call returns it unchanged. detectCharset reads the charset a meta
 * tag declares, HtmlResponse carries a page with the origin's headers, and buildRedirect wraps a
 * redirect as a meta-refresh page.
 */
package com.cydator.web;

import android.content.Context;

import com.cydator.core.ScriptDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pages the helper fetches itself: the speed script goes first into the head, so it runs before
 * the page's own scripts.
 */
public class HtmlUtils {
    /**
     * Captures letters, digits, _ and -. For example, <meta charset="UTF-8"> gives UTF-8, and
     * content="text/html; charset=gbk" inside an http-equiv tag gives gbk.
     */
    private static final Pattern META_CHARSET = Pattern.compile("<meta[^>]*charset\\s*=\\s*[\"']?([\\w-]+)", Pattern.CASE_INSENSITIVE);

    public static class HtmlResponse {
        public final String mimeType;
        public final String encoding;
        public final String content;
        /** The origin's headers, several values of one name joined with ", ". */
        public final Map<String, String> headers = new HashMap<>();

        public HtmlResponse(String mimeType, String encoding, String content, Map<String, List<String>> headerFields) {
            this.mimeType = mimeType;
            this.encoding = encoding;
            this.content = content;
            if (headerFields != null) {
                for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                    // HttpURLConnection files the status line under a null key, so skipping null
                    // keys leaves it out of headers.
                    if (entry.getKey() != null && entry.getValue() != null) {
                        // For example, two Set-Cookie values become one string joined by ", ".
                        headers.put(entry.getKey(), String.join(", ", entry.getValue()));
                    }
                }
            }
        }
    }

    /** The charset a page declares in a meta tag, or "". */
    public static String detectCharset(String html) {
        Matcher matcher = META_CHARSET.matcher(html);
        // Only the first matching meta tag counts.
        return matcher.find() ? matcher.group(1) : "";
    }

    public static String processHtml(Context context, String html) {
        // Looks for the marker that the injected tag carries, so a page is never injected twice.
        if (html.contains("<script sg ")) {
            return html;
        }
        // The decoded script goes inside a tag carrying the sg marker that the check above looks
        // for.
        String script = String.format("<script sg type=\"text/javascript\">\n%s</script>\n", ScriptDecoder.decode("68c111b1e7df6b35ab768a2abacffc69"));
        // Finds the first head tag, case-insensitively and with any attributes, such as <HEAD
        // lang="en">.
        Matcher head = Pattern.compile("<head[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
        if (head.find()) {
            // Inserting right after the opening tag puts the script before every other script in
            // the head.
            return html.substring(0, head.end()) + script + html.substring(head.end());
        }
        // lastIndexOf is case-sensitive, so a page that only has </BODY> gets the script appended
        // at its end.
        int body = html.lastIndexOf("</body>");
        return body == -1 ? html + script : html.substring(0, body) + script + html.substring(body);
    }

    /** A page that sends the WebView on to the redirect's location itself. */
    public static HtmlResponse buildRedirect(String location, Map<String, List<String>> headerFields) {
        String html = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + location + "\"></head><body></body></html>";
        // Always labelled text/html in utf-8, whatever the origin sent.
        return new HtmlResponse("text/html", "utf-8", html, headerFields);
    }
}
