/*
 * Shows a web page inside a sliding panel, adding the signed-in user's name, token, channel and
 * game id to the URL and sending device and session details as request headers. initView reads the
 * extras that startAction put on the intent, sets up the WebView through initWebView and loads the
 * page. A JavaScript bridge object lets the page show toasts, log out, open other apps or browser
 * links, save an image, start a payment or close the panel. The back key, the close buttons and
 * the outer area in portrait all run through putAway, which slides the panel down and then
 * finishes, or for type 1 first opens MLPayWebActivity. In landscape the panel can slide left or
 * right, and BaseConstants keeps the chosen side so that onResume and switchUI can restore it.
 */
package com.raldeto.maiysdk.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.util.CalendarReminderUtils;
import com.raldeto.maiysdk.util.DealViewUtil;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.Util;
import com.unionpay.UPPayAssistEx;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MLAdWebViewsActivity extends BasesActivity implements View.OnClickListener {

    /**
     * Minimum gap in milliseconds between two launches through startAction; a call within 3000 ms
     * of the last accepted one is dropped.
     */
    public static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Time of the last accepted launch. It is static, so every call shares it and startAction can
     * debounce before any instance of the activity exists.
     */
    public static long lastClickTime = 0L;

    private RelativeLayout rl;
    private LinearLayout ll;
    private ImageView img_switch;

    private RelativeLayout rl_back;
    private RelativeLayout rl_cha;
    private RelativeLayout rl_title_layout;
    private RelativeLayout title_layout;


    /**
     * Time of the last accepted landscape switch click. It is compared against
     * BaseConstants.animDuration so a new slide cannot start while the previous one may still be
     * running.
     */
    long clickTime = 0;

    private WebView webView;
    /**
     * Address that baocuntu finally saves from: the given URL, or the Location of a 301/302 reply.
     */
    String realUrl;
    /**
     * Page address from the intent, without the query parameters added later; isOwnUrl also
     * compares against its host.
     */
    private String url;
    private TextView tv_titles;
    private TextView tv_xian1;
    private String titles;
    private ProgressBar progressBar;

    /**
     * Set by the caller. With 0, putAway just finishes; with 1, it opens MLPayWebActivity before
     * finishing; with any other value the activity stays open after the animation.
     */
    int type = 0;
    /**
     * When true, the alternate title bar rl_title_layout is shown instead of title_layout.
     */
    boolean cg = false;

    MaiySDKManager maiySDKManager;

    /**
     * Debounced launcher. Called at t=10000 with lastClickTime 8000, the gap of 2000 is not above
     * 3000, so nothing starts; at t=11001 the gap is 3001 and the activity opens. initView reads
     * the url, title, type and cg extras back.
     */
    public static void startAction(Context mContext, String url, String title, int type, boolean cg) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            Intent intent = new Intent(mContext, MLAdWebViewsActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("type", type);
            intent.putExtra("cg", cg);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // The layout is looked up by name at run time through ResourceUtil rather than through an
        // R constant.
        setContentView(ResourceUtil.getLayoutId(this, "ml_web"));
    }

    @Override
    public void initView() {
        // Shared manager; onResume sets its isOpen flag and logoutUser calls recycle on it.
        maiySDKManager = MaiySDKManager.getInstance(this);
        rl = (RelativeLayout) findViewById(ResourceUtil.getId(this, "rl"));
        ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll"));
        // img_switch is only looked up in landscape, and every other use of it sits behind the
        // same orientation check.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch = (ImageView) findViewById(ResourceUtil.getId(this, "img_switch"));
        }
        webView = (WebView) findViewById(ResourceUtil.getId(mContext, "webview"));
        tv_titles = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        tv_xian1 = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_xian1"));
        rl_back = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_back"));
        rl_cha = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_cha"));
        rl_title_layout = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_title_layout"));
        title_layout = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "title_layout"));

        progressBar=findViewById(ResourceUtil.getId(mContext, "progress_bar"));
        rl_back.setOnClickListener(this);
        rl.setOnClickListener(this);
        ll.setOnClickListener(this);
        rl_cha.setOnClickListener(this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch.setOnClickListener(this);
        }
        // Settings, bridge and clients are applied before the loadUrl calls below, so the first
        // page already has them.
        initWebView();

        // Progress runs from 0 to 100, the range WebChromeClient reports.
        progressBar.setMax(100);
        cg=getIntent().getBooleanExtra("cg",false);
        if (cg){
            title_layout.setVisibility(View.GONE);
            rl_title_layout.setVisibility(View.VISIBLE);
        }else {
            title_layout.setVisibility(View.VISIBLE);
            rl_title_layout.setVisibility(View.GONE);
        }
        url = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type",0);
        titles = getIntent().getStringExtra("title");
        // Initial title from the caller; onReceivedTitle may replace it with the page's own title.
        tv_titles.setText(titles);

        if (-1==url.indexOf("?")){
            webView.loadUrl(url+"?username="
                    + DataUtil.getUserName(this) + "&token="
                    + DataUtil.getToken(this) + "&device_type=1&agent="
                    + Util.getChannel(this)
                    + "&gameid="
                    + DeviceUtil.getGameId(this), getHeader());
        }else {
            webView.loadUrl(url+"&username="
                    + DataUtil.getUserName(this) + "&token="
                    + DataUtil.getToken(this) + "&device_type=1&agent="
                    + Util.getChannel(this)
                    + "&gameid="
                    + DeviceUtil.getGameId(this), getHeader());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the saved left or right side of the panel each time the activity comes to the
        // front in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchUI();
        }
        // Marks the SDK panel as open in the shared manager.
        maiySDKManager.isOpen=true;
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // Custom user agent of the form "Android--<brand>--<model>", replacing the WebView
        // default.
        String userAgent = "Android--" + DeviceUtil.getPhoneBrand() + "--" + DeviceUtil.getPhoneModel();
        webSettings.setUserAgentString(userAgent);

        // Fully transparent background, so the layout behind shows through until the page draws.
        webView.setBackgroundColor(Color.parseColor("#00000000"));

        // No cache, so each load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultFontSize(15);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Exposes JsToJava to page scripts under the global name "raldeto";
        // shouldOverrideUrlLoading adds or removes it according to the destination host.
        webView.addJavascriptInterface(new JsToJava(), "raldeto");


        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar!=null){
                    // The bar is hidden from 80 percent on, so it disappears before the load fully
                    // completes; below that it shows the current value, so 45 sets progress 45 of
                    // 100.
                    if (newProgress >= 80) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }

                super.onProgressChanged(view, newProgress);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // When the caller's title equals this fixed string, the header keeps it; any other
                // caller title is replaced by the page's own title.
                if ("服务条款".equals(titles)){
                }else {
                    if (tv_titles != null) {
                        // Prefixing an empty string turns a null title into the text "null"
                        // instead of passing null.
                        tv_titles.setText("" + title);
                    }
                }
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the SDK's own pages get the bridge: a link or redirect to another site loads without it.
                if (isOwnUrl(url)) {
                    // An injected object becomes visible to scripts from the next page load, so
                    // adding or removing it here decides whether the page being navigated to can
                    // reach the bridge.
                    view.addJavascriptInterface(new JsToJava(), "raldeto");
                } else {
                    view.removeJavascriptInterface("raldeto");
                }
                // The WebView loads the link itself instead of handing it to an outside app.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

    }


    @Override
    public void onClick(View v) {
        // The back and close buttons both slide the panel away through putAway instead of
        // finishing at once.
        if (v.getId() == rl_back.getId()) {
            putAway();
            return;
        }

        if (v.getId() == rl_cha.getId()) {
            putAway();
            return;
        }

        // In landscape the arrow toggles the panel side; in portrait a tap on the outer rl closes
        // the panel.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (img_switch.getId() == v.getId()) {
                // Clicks closer together than one animation duration are ignored. The stored side
                // is flipped before togglePosition, so the panel animates towards the new side.
                if (System.currentTimeMillis() - clickTime > BaseConstants.animDuration) {
                    clickTime = System.currentTimeMillis();
                    BaseConstants.setPosition(!BaseConstants.getPosition());
                    togglePosition();
                }
            }
        } else {
            if (rl.getId() == v.getId()) {
                putAway();
                return;
            }
        }
    }


    // 构建Header
    private Map<String, String> getHeader() {
        // These headers go only with the first loadUrl in initView; pages reached later through
        // shouldOverrideUrlLoading are loaded without them.
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("content-type", "text/html");
        headerMap.put("device-name", DeviceUtil.getPhoneBrand() + " " + DeviceUtil.getPhoneModel());
        headerMap.put("device-imei", DataUtil.getDeviceId(this));
        headerMap.put("andridid", DataUtil.getAndroidId(this));
        headerMap.put("mac", DataUtil.getMacAddres());
        headerMap.put("ip", DataUtil.getIPAddress(this));
        headerMap.put("os-name", "android");
        headerMap.put("sdk-container", "android");
        headerMap.put("sdk-version", DeviceUtil.getVersion(this));
        headerMap.put("game-id", DeviceUtil.getGameId(this));
        // The host package's version code, turned into text.
        headerMap.put("game-version", String.valueOf(Util.getVersionCode(mContext, mContext.getPackageName())));
        headerMap.put("agent", Util.getChannel(this));
        headerMap.put("username", DataUtil.getUserName(this));

        // Carries the system version string from DeviceUtil.
        headerMap.put("alt-username", DeviceUtil.getSystemVersion());
        headerMap.put("token", DataUtil.getToken(this));
        headerMap.put("oaid", DeviceUtil.getOaid(mContext));
        headerMap.put("device-model", DeviceUtil.getPhoneModel());
        headerMap.put("ua", DataUtil.getUserAgent(mContext));
        // Fixed version label sent on every request, separate from sdk-version above.
        headerMap.put("version-code", "3.4.2");

        headerMap.put("sdk-theme", "0");
        return headerMap;
    }

    // The SDK's own pages: on its server's host, or on the host of the page it opened here.
    private boolean isOwnUrl(String u) {
        // getHost returns null for links with no authority, such as relative or scheme-only ones.
        // The check is then false and the bridge is removed. Case is ignored, so "Example.com"
        // matches "example.com".
        String host = Uri.parse(u).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(Util.getPayUrl(mContext)).getHost())
                || host.equalsIgnoreCase(Uri.parse(url).getHost()));
    }


    private void togglePosition() {
        int start, end;
        // The panel moves by the screen width minus 400 dp. On a 2000 px wide screen where 400 dp
        // converts to 1000 px, it slides 1000 px right when the new position is true and 1000 px
        // left otherwise.
        if (BaseConstants.getPosition()) {
            start = 0;
            end = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(400, this);
        } else {
            start = 0;
            end = -(DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(400, this));
        }
        Animation anim = new TranslateAnimation(start, end, 0.0F, 0.0F);
        anim.setDuration(BaseConstants.animDuration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // The listener is attached after start and still receives onAnimationEnd, because the
        // animation runs on later frames.
        ll.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation only moves the drawing; once it is cleared, switchUI places ll at
                // the new side for real through DealViewUtil.
                ll.clearAnimation();
                switchUI();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void switchUI() {
        // true places ll and the arrow for one side with the left-arrow image, false for the other
        // side with the right-arrow image; DealViewUtil decides which screen edge each means.
        if (BaseConstants.getPosition()) {
            DealViewUtil.setView(this, ll, true);
            DealViewUtil.setViewArrow(this, ll, img_switch, true);
            img_switch.setImageResource(ResourceUtil.getMipapId(this, "ml_ic_switch_left_milu"));
        } else {
            DealViewUtil.setView(this, ll, false);
            DealViewUtil.setViewArrow(this, ll, img_switch, false);
            img_switch.setImageResource(ResourceUtil.getMipapId(this, "ml_ic_switch_right_milu"));
        }
    }

    public void putAway() {
        // Slides the whole rl down by the screen height, so the panel leaves through the bottom
        // edge.
        Animation anim = new TranslateAnimation(0.0F, 0.0F, 0.0F, DisplayUtil.getHeight(this));
        anim.setDuration(BaseConstants.animDuration);
        // fillBefore applies the start transform before the animation begins.
        anim.setFillBefore(true);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        rl.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The base class's displayWindow is called with 0 only after the slide has ended.
                displayWindow(0f);
                rl.clearAnimation();
                // A 300 ms delay separates the end of the slide from finishing or from switching
                // to MLPayWebActivity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (type==0){
                            finish();
                        }else if (1==type){
                            startActivity(new Intent(MLAdWebViewsActivity.this, MLPayWebActivity.class));

                            finish();

                        }

                    }
                }, 300);


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back uses the same slide-out as the close buttons instead of finishing at once.
        putAway();
    }

    /**
     * Runs the request on its own thread, since HttpURLConnection network calls are not allowed on
     * the main thread.
     */
    private void baocuntu(String u) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    realUrl = u;
                    URL url = new URL(u);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    // Redirects are not followed, so the 301/302 reply and its Location header can
                    // be read here.
                    conn.setInstanceFollowRedirects(false);
                    int code = conn.getResponseCode();
                    String location = "";
                    if (302 == code || 301 == code) {
                        location = conn.getHeaderField("Location");
                    }
                    if (null == location || location.equals("")) {
                    } else {
                        realUrl = location;
                    }
                    conn.disconnect();
                    // The save gets the final address after the connection is closed; on a network
                    // failure the stack trace is printed and nothing is saved.
                    DisplayUtil.saveImage(MLAdWebViewsActivity.this, realUrl);
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        });
        t.start();
    }


    public class JsToJava {
        @JavascriptInterface
        public void showToast(String s) {
            Toast.makeText(MLAdWebViewsActivity.this, s, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void payresult(String s) {

        }

        @JavascriptInterface
        public void logout() {
            logoutUser();
        }

        @JavascriptInterface
        public void closeView() {
            // Finishes at once, without the slide-out that putAway uses.
            finish();
        }

        @JavascriptInterface
        public void openUrl(String url) {
            // Hands the address to any app that handles ACTION_VIEW; an address no app can show
            // makes startActivity throw ActivityNotFoundException.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }


        @SuppressLint("WrongConstant")
        @JavascriptInterface
        public void openApp(String name, String url) {
            // Uses the installed package's launcher intent when there is one; if the package is
            // missing, the fallback URL is opened with ACTION_VIEW instead.
            Intent localIntent = getPackageManager().getLaunchIntentForPackage(name);
            if (localIntent != null) {
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(localIntent);
            } else {
                openUrl(url);
            }
        }

        @JavascriptInterface
        @SuppressLint("WrongConstant")
        public void openAppView(String name, String bundle, String viewName, String idd) {
            Intent localIntent = new Intent(Intent.ACTION_MAIN);
            try {
                // Starts a named activity in another package and passes idd under both newsId and
                // gameId. A missing activity or a refused start leads to one of the two toasts
                // below.
                localIntent.setComponent(new ComponentName(name, viewName));
                localIntent.putExtra("newsId", idd);
                localIntent.putExtra("gameId", idd);
                startActivity(localIntent);

            } catch (ActivityNotFoundException localActivityNotFoundException) {
                showToast("请先安装相应的APP");
            } catch (SecurityException localSecurityException) {
                showToast("请先升级相应的APP");
            }
        }

        @JavascriptInterface
        public void jump(String str) {
            try {
                // The argument is a JSON object whose "name" picks the action, and for several
                // cases "value" carries its data. Malformed JSON or a missing key is caught below,
                // and only its stack trace is printed.
                final JSONObject jsonobject = new JSONObject(str);
                String name = jsonobject.getString("name");
                switch (name) {
                    case "index":
                        // When the stored flag equals this fixed string, the index, browser, qq
                        // and weixin cases only show a toast and stop.
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        HashMap<String, Object> mapss = new HashMap<>();
                        JumpGameBoxUtil.jumpGameBox(mContext, "box_main", "com.gznb.game.ui.main.activity.MainActivity", mapss);

                        break;
                    case "dimensional":

                        // Asks for storage permission. The callback receives 1 when it is granted,
                        // and only then is the image from "value" downloaded and saved to the
                        // gallery.
                        CalendarReminderUtils.calendarPermission(MLAdWebViewsActivity.this,"存储","需要获取存储权限才能使用该功能" , new ObjectCallBack() {
                            @Override
                            public void getCallBack(Object object) {
                                int istrue= (int) object;
                                if (1==istrue){
                                    ImageView imageView = new ImageView(MLAdWebViewsActivity.this);
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    imageView.setAdjustViewBounds(true);
                                    try {
                                        Glide.with(MLAdWebViewsActivity.this)
                                                .asDrawable()
                                                .load(jsonobject.getString("value"))
                                                .into(new SimpleTarget<Drawable>() {
                                                    @Override
                                                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                                        // Draws the loaded drawable into a bitmap of its own
                                                        // intrinsic size, so a 300 x 300 image gives a 300 x
                                                        // 300 ARGB_8888 bitmap for saveImageToGallery.
                                                        int width = drawable.getIntrinsicWidth();
                                                        int height = drawable.getIntrinsicHeight();
                                                        Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
                                                        Canvas canvas = new Canvas(bitmap);
                                                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                                        drawable.draw(canvas);
                                                        DeviceUtil.saveImageToGallery(MLAdWebViewsActivity.this,bitmap);
                                                        Toast.makeText(MLAdWebViewsActivity.this,"二维码已保存至相册",Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                    } catch (JSONException e) {
                                        // A missing "value" key here surfaces as an unchecked
                                        // exception inside the permission callback.
                                        throw new RuntimeException(e);
                                    }
                                }
                            }
                        });

                        break;
                    case "trade":
                        HashMap<String, Object> maps = new HashMap<>();
                        maps.put("tradeId", jsonobject.getString("value"));
                        JumpGameBoxUtil.jumpGameBox(mContext, "trade_detail", "com.gznb.game.ui.main.activity.TradeDetailActivity", maps);

                        break;
                    case "webview":
                    case "sdkkefu":
                        // putAway starts view animations, so it is posted to the UI thread from
                        // the bridge thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                putAway();
                            }
                        });
                        break;
                    case "game":
                        HashMap<String, Object> mapgame = new HashMap<>();
                        mapgame.put("gameId", jsonobject.getString("value"));
                        // Game details get the id from "value", an empty name and type "11".
                        mapgame.put("gameName", "");
                        mapgame.put("type", "11");
                        JumpGameBoxUtil.jumpGameBox(mContext, "game_details", "com.gznb.game.ui.manager.activity.GameDetailActivity", mapgame);
                        break;
                    case "browser":
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent13 = new Intent();
                        intent13.setAction("android.intent.action.VIEW");
                        Uri content_url13 = Uri.parse(jsonobject.getString("value"));
                        intent13.setData(content_url13);
                        mContext.startActivity(intent13);
                        break;
                    case "monthly_card":
                        HashMap<String, Object> mapCard = new HashMap<>();
                        // monthly_card and rechargeVip open the same screen and differ only in
                        // type, 2 or 4.
                        mapCard.put("type", 2);
                        JumpGameBoxUtil.jumpGameBox(mContext, "game_money_card", "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", mapCard);
                        break;
                    case "rechargeVip":
                        HashMap<String, Object> mapcc = new HashMap<>();
                        mapcc.put("type", 4);
                        JumpGameBoxUtil.jumpGameBox(mContext, "game_money_card", "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", mapcc);
                        break;
                    case "ysfapp":
                        String seType= DeviceUtil.getUPPayBrand();
                        Log.e("aaaaaaa","333333====="+ DeviceUtil.getPhoneModel());
                        Log.e("aaaaaaa","333333====="+seType);
                        // The "value" string is passed unchanged as the order argument of
                        // startPay, along with the fixed "00" argument.
                        UPPayAssistEx.startPay(MLAdWebViewsActivity.this, null, null, jsonobject.getString("value"), "00");
                        break;
                    case "qq":
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            // The number from "value" is added to a chat link; any failure to
                            // start it is swallowed.
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + jsonobject.getString("value");//uin是发送过去的qq号码
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        } catch (Exception e) {
                        }
                        break;
                    case "weixin":
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Starts the named package's launcher activity directly, in a new task.
                        Intent intentw = new Intent(Intent.ACTION_MAIN);
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intentw.addCategory(Intent.CATEGORY_LAUNCHER);
                        intentw.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentw.setComponent(cmp);
                        startActivity(intentw);
                        break;
                    case "task":
                        HashMap<String, Object> mapsass = new HashMap<>();
                        // Opens the same box main screen as index, but with one extra entry in the
                        // map.
                        mapsass.put("milusdk", "main_zj");

                        JumpGameBoxUtil.jumpGameBox(mContext, "box_main", "com.gznb.game.ui.main.activity.MainActivity", mapsass);

                        break;
                    case "activity":
                        HashMap<String, Object> mapss1 = new HashMap<>();
                        mapss1.put("url",jsonobject.getString("value"));
                        JumpGameBoxUtil.jumpGameBox(mContext, "ad_webview", "com.gznb.game.ui.manager.activity.AdWebViewActivity", mapss1);
                        break;
                    case "rebate":
                        HashMap<String, Object> mapssa = new HashMap<>();

                        JumpGameBoxUtil.jumpGameBox(mContext, "flsq_alread", "com.gznb.game.ui.main.activity.FlsqAlreadyActivity", mapssa);

                        break;
                    // Closes at once, the same as closeView.
                    case "closeWebView":
                        finish();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void logoutUser() {
        // Logging out from the page only recycles the shared manager; the activity stays open.
        maiySDKManager.recycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // On teardown all WebView cookies are removed and synced, so the next opening starts
        // without this session's cookies.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // The clients are detached and JavaScript is disabled so callbacks no longer reach this
        // destroyed activity.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        // Passing true clears the disk cache files as well as the memory cache.
        webView.clearCache(true);

    }
}
