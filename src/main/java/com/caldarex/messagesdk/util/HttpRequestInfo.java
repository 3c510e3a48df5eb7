/*
 * Holds one request's URL, its method code and how many extra attempts are allowed.
 * HttpRequestTask treats method 1 as GET and any other value as POST.
 */
package com.caldarex.messagesdk.util;

public class HttpRequestInfo {
    public int retryCount = 0;
    private String url;
    private int method;

    public String getUrl() {
        return url;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMethod() {
        return method;
    }
}
