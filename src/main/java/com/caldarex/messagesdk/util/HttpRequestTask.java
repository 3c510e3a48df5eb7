/*
 * Runs one HTTP request on an AsyncTask background thread and hands the text back on the main
 * thread. Subclasses supply the payload by overriding getRequestBody and get the outcome by
 * overriding onResult. doInBackground casts the execute arguments, and sendRequest uses only the
 * first one. The last status code is kept in a field so that the result callback can report it
 * with the text.
 */
package com.caldarex.messagesdk.util;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class HttpRequestTask extends AsyncTask {
    private int timeout = 5000;
    private int retryInterval = 1000;
    private int lastResponseCode = 0;

    public HttpRequestTask() {

    }

    /**
     * Subclasses must override this for POST: that branch calls getBytes on the value, so the
     * default null makes the attempt fail. For GET the value is appended after a question mark.
     */
    public String getRequestBody() {
        return null;
    }

    /**
     * Returns true only for status 200, after clearing response and filling it with the body lines
     * joined without separators. Any other status leaves response unchanged and returns false. An
     * exception appends its text to response, so the texts of failed attempts pile up there.
     */
    private boolean executeRequest(HttpURLConnection conn, HttpRequestInfo info, StringBuilder response) {
        boolean bSucc = false;
        try {
            URL url = null;
            byte[] postData = null;
            // method 1 is GET, anything else is POST
            if (info.getMethod() == 1) {
                String data = getRequestBody();
                url = new URL(info.getUrl() + "?" + getRequestBody());

                SdkLog.debug("message-HttpUtils", "request GET data = " + data);

            } else {
                url = new URL(info.getUrl());
                String data = getRequestBody();
                postData = data.getBytes("utf-8");
                SdkLog.debug("message-HttpUtils", "request POST data = post = " + data);
            }
            SdkLog.debug("message-HttpUtils", "url = " + url);

            conn = (HttpURLConnection) url.openConnection();
            // Output is turned on only for POST, which needs it to write the body.
            conn.setDoOutput(info.getMethod() != 1);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            conn.setRequestProperty("Content-Type",
                    "application/json;charset=utf-8");
            String method = "POST";
            if (info.getMethod() == 1) {
                method = "GET";
            }
            conn.setRequestMethod(method);
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.connect();
            // The body is written after connect() and before the status is read, because
            // getResponseCode sends the request and waits for the reply.
            if ( postData != null && info.getMethod() != 1) {
                // Write Request to output stream to server.
                OutputStream os = conn.getOutputStream();
                DataOutputStream out = new DataOutputStream(os);
                out.write(postData);
                out.flush();
                out.close();
                os.close();
            }


            int responseCode = conn.getResponseCode();

            if (responseCode == 200) {
                response.delete(0, response.length());
                InputStream is = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line = null;
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
                bSucc = true;
            }

            // Set whenever a status arrives. When an exception comes first, the value from an
            // earlier attempt, or 0, remains.
            lastResponseCode = responseCode;
            SdkLog.debug("message-HttpUtils", "onResponse : responseCode = " + lastResponseCode + " & response = " + response);

        } catch (Exception ex) {
            bSucc = false;
            response.append(ex.toString());
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bSucc;
    }

    protected String sendRequest(HttpRequestInfo... requests) {
        HttpRequestInfo requestInfo = requests[0];
        HttpURLConnection conn = null;
        StringBuilder response = new StringBuilder();
        try {
            boolean succ = executeRequest(conn, requestInfo, response);
            int count = 0;
            // The condition allows retryCount + 1 retries after the first attempt, each after a
            // 1000 ms pause. With retryCount 0 one retry runs, two attempts in all; with
            // retryCount 2 there are four.
            while (succ == false && count <= requestInfo.retryCount) {
                Thread.sleep(retryInterval);
                count++;
                succ = executeRequest(conn, requestInfo, response);
                SdkLog.error("message-HttpUtils", "retry = " + count);
            }
            if (succ == false) {
                // The marker follows any exception texts gathered from the attempts.
                response.append(" + Retry failed ");
            }

        } catch (Exception ex) {
        }

        return response.toString();
    }

    public void onResult(int responseCode, String responseData) {
    }

    protected void deliverResult(String responseData) {
        super.onPostExecute(responseData);
        // Reports the status of the final attempt that got one, together with the text.
        onResult(lastResponseCode, responseData);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Arrays.copyOf with a target class turns the Object[] arguments into HttpRequestInfo[].
        // It throws ArrayStoreException if any argument has another type.
        return sendRequest(Arrays.copyOf(objects, objects.length, HttpRequestInfo[].class));
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((String) o);
    }
}
