/*
 * Performs blocking HTTP POST requests and returns the response body as text. postEncrypted turns
 * the payload into a string, encrypts it with AESUtil and passes it to post. post writes the body,
 * requires a 200 reply and reads the body line by line. Every failure, including non-200 codes,
 * reaches the caller as a thrown Exception.
 */
package com.cydator.net;

import com.google.gson.Gson;
import com.cydator.log.Logger;
import com.fennono.gminputdetection.utils.AESUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClient {

    public static String postEncrypted(String url, Object to) throws Exception {
        String toEncryptStr;
        // A String payload is encrypted as given; anything else is first serialized to JSON with
        // Gson.
        if (to instanceof String) {
            toEncryptStr = (String) to;
        } else {
            toEncryptStr = new Gson().toJson(to);
        }

        String toPost = AESUtil.encrypt(toEncryptStr);
        // A null from encryption is turned into an exception, so nothing is sent.
        if (toPost == null) {
            throw new Exception(new Throwable("to post is null"));
        }
        return post(url, toPost, "text/plain");
    }

    public static String post(String urlStr, String jsonContent, String contentType) throws Exception {
        HttpURLConnection urlConnection = null;
        OutputStream out = null;
        InputStream in = null;
        BufferedReader reader = null;
        String result = "";
        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST"); // 设置请求方法为POST

            urlConnection.setConnectTimeout(6000); // 设置连接超时为6秒钟
            urlConnection.setReadTimeout(10000); // 设置读取超时为10秒钟

            // setDoOutput must be true before getOutputStream can be used to send a body.
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            urlConnection.setRequestProperty("Content-Type", contentType);
            out = urlConnection.getOutputStream();

            Logger.logDebug("--> " + jsonContent + ", url: " + urlStr);
            // The body is encoded as UTF-8; no charset is added to the Content-Type header.
            out.write(jsonContent.getBytes(StandardCharsets.UTF_8));

            // Reading the response code completes the request; any code other than 200, even
            // another 2xx such as 204, is thrown as an error.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 读取响应内容

                in = urlConnection.getInputStream();
                String line;
                reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                StringBuilder response = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    // Each line, the last included, gets a trailing CRLF, so a body of a\nb comes
                    // back as a\r\nb\r\n and an empty body as an empty string.
                    response.append(line).append("\r\n");
                }
                result = response.toString();
            } else {
                throw new Exception(new Exception("response code is not 200"));
            }
        } catch (IOException e) {
            // IOExceptions such as timeouts are wrapped; the non-200 exception above is not an
            // IOException and passes through unwrapped.
            throw new Exception(e);
        } finally {
            // This cleanup runs on every exit, including errors and non-200 responses.
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                throw new Exception(e);
            }

            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                throw new Exception(e);
            }

            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                throw new Exception(e);
            }

            if (urlConnection != null) {
                urlConnection.disconnect(); // 释放资源
            }
        }

        Logger.logDebug("<--- " + result + ", url: " + urlStr);
        return result;
    }
}
