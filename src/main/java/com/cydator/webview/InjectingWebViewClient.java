package com.cydator.webview;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydator.core.ScriptDecoder;
import com.cydator.log.Logger;
import com.cydator.webview2.WebViewManager;
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;
import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.sdk.gamehelper.web.UrlFilter;
import com.cydator.web.HtmlUtils;
import com.cydator.web.StaticFileTypes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

public class InjectingWebViewClient extends DelegatingWebViewClient {
   /**
    * Shared by every instance, so URLs recorded by one client affect the injection decisions of
    * all.
    */
   public static final UrlFilter urlFilter = UrlFilter.inst();
   /**
    * Tested with String.matches, so a pattern must match the whole URL. Matching requests are
    * never injected.
    */
   public List<String> blockedUrlPatterns = Arrays.asList(new String[]{"https://app\\.sample\\.example/select.*", "https?://.*/js_error?.*"});

   // Re-fetches an HTML page itself so that the script can be injected into its body.
   public final WebResourceResponse fetchInjectedResponse(final WebResourceRequest request) {
      WebResourceResponse response = null;
      if (request.getMethod().equalsIgnoreCase("get")) {
         String url = request.getUrl().toString();
         Map<String, String> requestHeaders = request.getRequestHeaders();
         Application application = GmLifecycleUtils.application;
         // The re-fetch happens outside the WebView, so its cookies for this URL are copied onto
         // the connection.
         String cookie = CookieManager.getInstance().getCookie(url);
         HtmlUtils.HtmlResponse page;
         try {
            boolean isHtmlPath;
            try {
               String path = Uri.parse(url).getPath();
               // A .html or .htm path counts as HTML whatever content type the server sends. An
               // unparsable URL relies on the content type alone.
               isHtmlPath = path != null && (path.endsWith(".html") || path.endsWith(".htm"));
            } catch (Exception e) {
               isHtmlPath = false;
            }

            ScriptDecoder.init();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed here. A 301, 302 or 303 is handed back as a redirect page
            // so the WebView sees the new location itself.
            connection.setInstanceFollowRedirects(false);
            if (cookie != null && !cookie.isEmpty()) {
               connection.setRequestProperty("Cookie", cookie);
            }

            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
               connection.addRequestProperty(entry.getKey(), entry.getValue());
            }

            connection.setRequestMethod("GET");
            connection.getResponseCode();
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            if (connection.getResponseCode() != 301 && connection.getResponseCode() != 302 && connection.getResponseCode() != 303) {
               String contentType = connection.getContentType();
               if (contentType == null || contentType.isEmpty()) {
                  contentType = connection.getContentType();
               }

               String charset = "";
               if (contentType != null) {
                  // For example, "text/html; charset=gbk" yields "gbk", where 8 is the length of
                  // "charset=". The match is case-sensitive.
                  for (String part : contentType.split(";")) {
                     String trimmed = part.trim();
                     if (trimmed.startsWith("charset=")) {
                        charset = trimmed.substring(8);
                        break;
                     }
                  }
               }

               if (charset.isEmpty()) {
                  charset = "utf-8";
               }

               // A missing content type is treated as HTML.
               if (isHtmlPath || contentType == null || contentType.contains("text/html")) {
                  InputStream inputStream = connection.getInputStream();
                  ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                  byte[] chunk = new byte[1024];

                  while (true) {
                     int read;
                     try {
                        read = inputStream.read(chunk);
                     } catch (IOException e) {
                        // This escapes the IOException catch below and ends up in
                        // shouldInterceptRequest's catch, which returns null.
                        throw new RuntimeException(e);
                     }

                     if (read == -1) {
                        break;
                     }

                     buffer.write(chunk, 0, read);
                  }

                  byte[] bytes = buffer.toByteArray();
                  // A charset declared in the markup overrides the header. Sniffing with the
                  // platform default charset is enough to read an ASCII declaration.
                  String detectedCharset = HtmlUtils.detectCharset(new String(bytes));
                  if (!"".equals(detectedCharset)) {
                     charset = detectedCharset;
                  }

                  // An unknown charset name throws UnsupportedEncodingException. That is an
                  // IOException, so the page is left uninjected.
                  String html = new String(bytes, charset);
                  connection.disconnect();
                  boolean hasHtml = html.contains("<html") && html.contains("</html>");
                  boolean hasBody = Pattern.compile("<body.*>").matcher(html).find() && html.contains("</body>");
                  if (!hasHtml && !hasBody) {
                     page = null;
                  } else {
                     String processed = HtmlUtils.processHtml(application, html);
                     page = new HtmlUtils.HtmlResponse("text/html", charset, processed, headerFields);
                  }
               } else {
                  connection.disconnect();
                  page = null;
               }
            } else {
               page = HtmlUtils.buildRedirect(connection.getHeaderField("Location"), headerFields);
            }
         } catch (IOException e) {
            Logger.logError(Log.getStackTraceString(e));
            page = null;
         }

         Objects.toString(page);
         if (page != null) {
            try {
               // Served as 200 OK with the origin's headers and text/html, whatever the origin
               // returned.
               response = new WebResourceResponse("text/html", page.encoding, 200, "OK", page.headers, new ByteArrayInputStream(page.content.getBytes(page.encoding)));
            } catch (UnsupportedEncodingException e) {
               Logger.logError(Log.getStackTraceString(e));
            }
         }
      }

      if (response != null) {
         // Speed settings are applied on the main thread one second after a page was served, and
         // only when one was.
         new Handler(Looper.getMainLooper()).postDelayed(InjectingWebViewClient::applyGameSpeed, 1000L);
      }

      return response;
   }

   public static void applyGameSpeed() {
      final GameSpeedHelper.ConfigWrapper config = GameSpeedHelper.getInstance().getConfigWrapper();
      // Nothing is pushed when the speed is 1.0 and the feature is enabled.
      if (config.speed != 1.0 || !config.enabled) {
         WebViewManager.getInstance().setSpeed(config.getEffectiveSpeed());
         WebViewManager.getInstance().setEnable(config.enabled);
      }

   }

   /**
    * Only text/html bodies are rewritten. An empty encoding is read as UTF-8, and other MIME types
    * are returned untouched.
    */
   public final WebResourceResponse injectIntoResponse(WebResourceResponse response) {
      String mimeType = response.getMimeType();
      if ("text/html".equals(mimeType)) {
         InputStream data = response.getData();
         String encoding = response.getEncoding();
         if (TextUtils.isEmpty(encoding)) {
            encoding = "utf-8";
         }

         try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];

            int read;
            while (true) {
               try {
                  read = data.read(chunk);
               } catch (IOException e) {
                  throw new RuntimeException(e);
               }

               if (read == -1) {
                  break;
               }

               buffer.write(chunk, 0, read);
            }

            String injected = this.injectScript(new String(buffer.toByteArray(), encoding));
            ByteArrayInputStream stream = new ByteArrayInputStream(injected.getBytes(encoding));
            return new WebResourceResponse(mimeType, encoding, stream);
         } catch (UnsupportedEncodingException e) {
            return response;
         }
      } else {
         return response;
      }
   }

   public final String injectScript(String html) {
      // The "<script sg " marker stops a second injection into a page that already carries the
      // script.
      if (html.contains("<script sg ")) {
         ;
      } else {
         String script = String.format("<script sg type=\"text/javascript\">\n%s</script>\n", ScriptDecoder.decode("68c111b1e7df6b35ab768a2abacffc69"));
         // The script goes before the last </body>. Without one, it is appended at the end.
         int bodyEnd = html.lastIndexOf("</body>");
         if (bodyEnd != -1) {
            StringBuilder builder = new StringBuilder(html);
            builder.insert(bodyEnd, script);
            html = builder.toString();
         } else {
            return html + script;
         }
      }

      return html;
   }

   /**
    * Static-file extensions are compared against the lowercased path. Non-GET requests and blocked
    * URL patterns are excluded as well.
    */
   public final boolean shouldInjectRequest(final WebResourceRequest request) {
      String path = request.getUrl().getPath();
      String[] extensions = StaticFileTypes.STATIC_EXTENSIONS;
      int count = extensions.length;
      int index = 0;

      while(index < count) {
         if(path != null && path.toLowerCase().endsWith("." + extensions[index])) {
            return false;
         }

         index++;
      }

      if(!request.getMethod().equalsIgnoreCase("get")) {
         return false;
      } else {
         String url = request.getUrl().toString();

         Iterator<String> patterns = this.blockedUrlPatterns.iterator();
         while(patterns.hasNext()) {
            if(url.matches(patterns.next())) {
               return false;
            }
         }

         return true;
      }
   }

   public InjectingWebViewClient(WebViewClient client) {
      super(client);
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      Log.d("dqs", ">>>>>>>>>>>> onPageFinished " + url);
      // Runs before the delegate's onPageFinished, and only for URLs the shared filter accepts.
      if(urlFilter.shouldInjectUrl(url)) {
         String script = ScriptDecoder.decode("68c111b1e7df6b35ab768a2abacffc69");
         view.evaluateJavascript(String.format(script, script), null);
      }

      WebViewClient client = this.delegate;
      if (client != null) {
         client.onPageFinished(view, url);
      }
   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      WebViewClient client = this.delegate;
      if (client != null) {
         client.onPageStarted(view, url, favicon);
      }
   }

   @Override
   public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      try {
         Uri uri;
         if(request == null) {
            uri = null;
         } else {
            uri = request.getUrl();
         }

         // Requests without a URL or scheme are left to the WebView.
         if(uri != null && uri.getScheme() != null) {
            WebResourceResponse delegateResponse = super.shouldInterceptRequest(view, request);
            // Non-HTTP schemes always load normally, even when the delegate returned a response.
            if(!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
               return null;
            } else {
               // A response from the delegate takes precedence. It only gets the script injected
               // and is never re-fetched.
               if(delegateResponse != null) {
                  return this.injectIntoResponse(delegateResponse);
               } else if(!this.shouldInjectRequest(request)) {
                  return null;
               } else if(!urlFilter.shouldInjectUrl(uri.toString())) {
                  return null;
               } else {
                  WebResourceResponse injectedResponse = this.fetchInjectedResponse(request);
                  if(injectedResponse != null) {
                     Log.d("dqs", "injectByRequest!! for url: " + uri);
                  }

                  return injectedResponse;
               }
            }
         } else {
            return null;
         }
      } catch (Exception e) {
         Logger.logError(Log.getStackTraceString(e));
         return null;
      }
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      if(request.getUrl() != null) {
         // Every URL passed here is recorded with the shared filter before the override decision.
         urlFilter.addHtmlUrl(request.getUrl().toString());
      }

      return super.shouldOverrideUrlLoading(view, request);
   }
}
