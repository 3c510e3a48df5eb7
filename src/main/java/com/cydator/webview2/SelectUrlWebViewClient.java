/*
 * Sits between the X5 WebView and the game's own client. Each navigation request's url is recorded
 * in the shared filter held by InjectingWebViewClient. When a page finishes, that same filter
 * decides whether the decoded script is evaluated in the page, and the finish event then goes on
 * to the wrapped client.
 */
package com.cydator.webview2;

import com.cydator.core.ScriptDecoder;
import com.cydator.webview.InjectingWebViewClient;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import _gmid.e.WebViewClientDelegate;

/**
 * The X5 WebView's client wrapper: records the pages the view navigates to and runs the speed
 * script in each finished page the shared url filter accepts.
 */
public class SelectUrlWebViewClient extends WebViewClientDelegate {
    public SelectUrlWebViewClient(WebViewClient delegate) {
        super(delegate);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // getUrl can be null. Only a real url is recorded, and the request is passed on either
        // way.
        if (request.getUrl() != null) {
            InjectingWebViewClient.urlFilter.addHtmlUrl(request.getUrl().toString());
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (InjectingWebViewClient.urlFilter.shouldInjectUrl(url)) {
            view.evaluateJavascript(ScriptDecoder.decode("68c111b1e7df6b35ab768a2abacffc69"), null);
        }
        // Falls back to the base implementation when no client was wrapped.
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }
}
