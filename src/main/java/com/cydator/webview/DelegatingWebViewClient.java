package com.cydator.webview;

import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Forwards every WebViewClient callback to delegate. With a null delegate, void callbacks are
 * dropped and callbacks that return a value fall back to the WebViewClient defaults.
 */
public class DelegatingWebViewClient extends WebViewClient {
   public final WebViewClient delegate;

   public DelegatingWebViewClient(WebViewClient delegate) {
      this.delegate = delegate;
   }

   @Override
   public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
      WebViewClient client = this.delegate;
      if (client != null) {
         client.doUpdateVisitedHistory(view, url, isReload);
      }

   }

   @Override
   public void onFormResubmission(WebView view, Message dontResend, Message resend) {
      WebViewClient client = this.delegate;
      if (client != null) {
         client.onFormResubmission(view, dontResend, resend);
      }

   }

   @Override
   public void onLoadResource(WebView view, String url) {
      WebViewClient client = this.delegate;
      if (client != null) {
         client.onLoadResource(view, url);
      }

   }

   @Override
   public void onPageCommitVisible(WebView view, String url) {
      WebViewClient client = this.delegate;
      // Below API 23 this callback is never forwarded, even with a delegate.
      if (client != null && Build.VERSION.SDK_INT >= 23) {
         client.onPageCommitVisible(view, url);
      }

   }

   @Override
   public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
      WebViewClient client = this.delegate;
      if (client != null) {
         client.onReceivedClientCertRequest(view, request);
      }

   }

   @Override
   @Deprecated
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      WebViewClient client = this.delegate;
      if (client != null) {
         client.onReceivedError(view, errorCode, description, failingUrl);
      }

   }

   @Override
   public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      WebViewClient client = this.delegate;
      // Only the API 23+ overload is forwarded here. The deprecated overload above is forwarded
      // separately, so a delegate overriding both can be called for the same failure.
      if (client != null && Build.VERSION.SDK_INT >= 23) {
         client.onReceivedError(view, request, error);
      }

   }

   @Override
   public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
      WebViewClient client = this.delegate;
      if (client != null) {
         client.onReceivedHttpAuthRequest(view, handler, host, realm);
      }

   }

   @Override
   public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      WebViewClient client = this.delegate;
      if (client != null && Build.VERSION.SDK_INT >= 23) {
         client.onReceivedHttpError(view, request, errorResponse);
      }

   }

   @Override
   public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
      WebViewClient client = this.delegate;
      if (client != null) {
         client.onReceivedLoginRequest(view, realm, account, args);
      }

   }

   /**
    * Whether the load proceeds is left to the delegate's use of handler. With no delegate, this
    * class neither proceeds nor cancels it.
    */
   @Override
   public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      WebViewClient client = this.delegate;
      if (client != null) {
         client.onReceivedSslError(view, handler, error);
      }

   }

   @Override
   public void onScaleChanged(WebView view, float oldScale, float newScale) {
      WebViewClient client = this.delegate;
      if (client != null) {
         client.onScaleChanged(view, oldScale, newScale);
      }

   }

   @Override
   @Deprecated
   public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
      WebViewClient client = this.delegate;
      if (client != null) {
         client.onTooManyRedirects(view, cancelMsg, continueMsg);
      }

   }

   @Override
   public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
      WebViewClient client = this.delegate;
      if (client != null) {
         client.onUnhandledKeyEvent(view, event);
      }

   }

   @Override
   public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      WebViewClient client = this.delegate;
      // A null return from either branch lets the WebView load the resource itself.
      return client != null ? client.shouldInterceptRequest(view, request) : super.shouldInterceptRequest(view, request);
   }

   @Override
   @Deprecated
   public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      WebViewClient client = this.delegate;
      return client != null ? client.shouldInterceptRequest(view, url) : super.shouldInterceptRequest(view, url);
   }

   @Override
   public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
      WebViewClient client = this.delegate;
      return client != null ? client.shouldOverrideKeyEvent(view, event) : super.shouldOverrideKeyEvent(view, event);
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      WebViewClient client = this.delegate;
      // Below API 24 the delegate's request overload is skipped even when present. The framework
      // default then routes to the String overload below, which still reaches the delegate.
      return client != null && Build.VERSION.SDK_INT >= 24 ? client.shouldOverrideUrlLoading(view, request) : super.shouldOverrideUrlLoading(view, request);
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      WebViewClient client = this.delegate;
      return client != null ? client.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
   }
}
