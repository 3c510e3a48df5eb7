/*
 * Shows the SDK payment page in a WebView and sends whatever payment links or JavaScript calls the
 * page produces to Alipay, WeChat, UnionPay or a browser. When the stored "sp_key_is_yun" flag
 * equals "云手机", these go instead to one of four relays chosen by Util.getAndroid. initView builds
 * a signed order URL from intent extras, or a shorter username/time URL, and loads it with the
 * header map from getHeader; a WebViewClient catches alipay/weixin schemes, and the JsToJava
 * bridge lets the page start payments, jumps and closing. Alipay results reach the static
 * paymentListener through handler, UnionPay results arrive in onActivityResult, and after an
 * intercepted Alipay link onResume asks whether payment finished. putAway slides the panel away
 * before finishing or opening another screen, and onDestroy publishes attach and posts "closepay"
 * on EventBus.
 */
package com.raldeto.maiysdk.ui.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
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

import com.alipay.sdk.app.PayTask;
import com.cloudgame.lpmessage.LPMessageSDK;
import com.cloudgame.lpmessage.LPSendListener;
import com.fennono.gminputdetection.GmtTool;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.interfaces.OnPaymentListener;
import com.raldeto.maiysdk.interfaces.PaymentCallbackInfo;
import com.raldeto.maiysdk.interfaces.PaymentErrorMsg;
import com.raldeto.maiysdk.interfaces.WeChatManager;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.net.ThreadPoolManager;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DealViewUtil;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.MD5;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.URLEncoderUtils;
import com.raldeto.maiysdk.util.Util;
import com.unionpay.UPPayAssistEx;
import com.caldarex.messagesdk.MessageSdkHelper;

import de.greenrobot.event.EventBus;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields are shared by UI callbacks, the JavaScript bridge thread, the pool thread that runs
 * PayTask, and the socket thread.
 */
public class MLPayWebActivity extends BasesActivity {

    private static final String TAG = "PayWebActivity";
    /**
     * 通讯接口
     */
    public static OnPaymentListener paymentListener;
    private WebView wv;
    /**
     * Value of Message.what that payTask uses to hand the raw Alipay result string to handler on
     * the main thread.
     */
    private static final int RQF_PAY = 1000;
    /**
     * Set as the data of every cloud "sqy" broadcast, together with ACTION_GAME_PAYMENT_URL and a
     * "payment_url" extra.
     */
    private static final Uri URI_DATA = Uri.parse("package://com.sqtech.sqcloud");
    private Context ctx;
    public MaiySDKManager moxsdkmanager;
    private JSONObject jsonObject;
    private ProgressBar progressBar;
    private WeChatManager weChatManager;
    private ImageView ivBack;
    private ImageView img_service;
    private TextView tv_service;
    RelativeLayout rl;
    LinearLayout ll;
    private LinearLayout ll_service;
    ImageView img_switch;
    LPMessageSDK lpMessageSDK;
    /**
     * Time of the last accepted tap on img_switch, in milliseconds from System.currentTimeMillis;
     * taps closer than BaseConstants.animDuration to it are dropped.
     */
    long clickTime = 0;
    /**
     * Raw "money" extra; each Alipay callback in handler parses it with Double.parseDouble, so an
     * Alipay result can only be reported when it holds a numeric string.
     */
    String money = "";
    /**
     * Filled exactly once in initView, then loaded as the first page.
     */
    StringBuffer urlBuffer = new StringBuffer();
    /**
     * Assigned from the "isPay" extra inside the if in initView; true selects the full signed
     * order URL.
     */
    boolean isPay = false;
    /**
     * Set when an alipay link is intercepted and never cleared, so from then on every onResume
     * shows the completion dialog.
     */
    private boolean isGoPay = false;
    /**
     * Counts failed connects in connectSocketServer; as a field it is not reset between calls
     * within one activity instance.
     */
    private int forintNum = 0;
    /**
     * Kept for onDestroy, which copies it into Constants.attach.
     */
    String attach = "";
    String vsign = "";
    private static final String ACTION_GAME_PAYMENT_URL = "com.sqtech.sqcloud.game.PAYMENT_URL";
    /**
     * Writer over the socket opened in connectSocketServer, created with auto-flush so println
     * sends at once.
     */
    private PrintWriter mPrintWriter;
    /**
     * Layout and view ids in this class are resolved by name through ResourceUtil rather than
     * through generated R constants.
     */
    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "ml_activity_pay_web"));
    }

    /**
     * Order matters here: MaiySDKManager.init runs before getInstance, and ctx is assigned before
     * getHeader is first called at the end, because getHeader reads ctx.
     */
    @Override
    public void initView() {
        //初始化moxsdk
        MaiySDKManager.init(this);
        moxsdkmanager = MaiySDKManager.getInstance(this);
        //停止监测
        GmtTool.stopMonitor();
        ctx = this;
        //初始化云手机获取支付信息的工具类
        lpMessageSDK = LPMessageSDK.getInstance(this, Util.getPackageName(this));
        //微信支付管理与支付回调
        weChatManager = WeChatManager.getInstance(ctx);
        progressBar = (ProgressBar) findViewById(ResourceUtil.getId(this, "progress_bar"));
        progressBar.setMax(100);
        wv = (WebView) findViewById(ResourceUtil.getId(this, "webview"));
        ivBack = (ImageView) this.findViewById(ResourceUtil.getId(this, "ivBack"));
        rl = findViewById(ResourceUtil.getId(this, "rl"));
        ll = findViewById(ResourceUtil.getId(this, "ll"));
        ll_service = findViewById(ResourceUtil.getId(this, "ll_service"));
        img_service = findViewById(ResourceUtil.getId(this, "img_service"));
        tv_service = findViewById(ResourceUtil.getId(this, "tv_service"));
        SetThemeColorUtil.setTextThemeColor(mContext, tv_service);
        SetThemeColorUtil.setLoginServiceIcon(mContext, img_service);
        // img_switch is looked up only in landscape; switchUI and togglePosition dereference it,
        // and they are reached only from this listener and from onResume's landscape check, so
        // they never run with it null.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch = (ImageView) this.findViewById(ResourceUtil.getId(this, "img_switch"));
            img_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A slide lasts BaseConstants.animDuration, so ignoring taps inside that
                    // window keeps togglePosition from starting a new slide over a running one.
                    if (System.currentTimeMillis() - clickTime > BaseConstants.animDuration) {
                        clickTime = System.currentTimeMillis();
                        // The position flag is flipped before togglePosition, which reads the new
                        // value to pick the slide direction and, at the end, the side switchUI
                        // lays out.
                        BaseConstants.setPosition(!BaseConstants.getPosition());
                        togglePosition();
                    }
                }
            });

        }
        // Steps back through WebView history and closes only at the first page; onPageStarted
        // replaces this listener on tenpay pages.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    finish();
                }
            }

        });
        // putAway(1) slides the panel away and then opens MLServiceActivity for request 999;
        // onActivityResult restores the window when it returns.
        ll_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putAway(1, "");
            }
        });
        // A no-op listener makes ll clickable, so taps on it are consumed by ll instead of
        // reaching the views behind it.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Fully transparent background, so the layout behind the WebView shows until the page
        // paints.
        wv.setBackgroundColor(Color.parseColor("#00000000"));
        wv.getSettings().setUseWideViewPort(true);
        // LOAD_NO_CACHE makes every load go to the network instead of reusing cached pages.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setDefaultFontSize(15);
        // 启用js， 这里比较了解的几乎全部JavaScript脚本可能都需要启用
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setGeolocationEnabled(true);
        // Exposes JsToJava to page scripts as window.raldeto; any page loaded in this WebView can
        // call its @JavascriptInterface methods, and those calls arrive on a WebView background
        // thread, not the UI thread.
        wv.addJavascriptInterface(new JsToJava(), "raldeto");
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides from 80 percent on, so it disappears before the page reports 100;
                // e.g. 79 shows the bar at 79, 80 hides it.
                if (newProgress >= 80) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String urlConection) {
                // Any URL starting with "alipay" matches, which includes alipays: links; returning
                // true keeps the WebView from loading the scheme itself.
                if (urlConection.startsWith("alipays:") || urlConection.startsWith("alipay")) {
                    // Set before the cloud branch, so cloud relays also arm the completion dialog
                    // in onResume.
                    isGoPay = true;
                    //支付宝支付
                    if ("云手机".equals(SPUtils.getSharedStringData(MLPayWebActivity.this, "sp_key_is_yun"))) {
                        // Cloud relays: "sqy" broadcasts the link and closes; "ysy" hands it to
                        // MessageSdkHelper and closes only when running on cloud; "ytcw" sends it
                        // through LPMessageSDK when running on cloud; "milu" writes it to a local
                        // socket. Any other value does nothing with the link.
                        switch (Util.getAndroid(ctx)) {
                            case "sqy":
                                Intent intent_payment = new Intent(ACTION_GAME_PAYMENT_URL);
                                intent_payment.putExtra("payment_url", urlConection);
                                intent_payment.setData(URI_DATA);
                                sendBroadcast(intent_payment);
                                finish();
                                break;
                            case "ysy":
                                if (MessageSdkHelper.isRunningOnCloud()) {
                                    MessageSdkHelper.paymentInterception(urlConection, true);
                                    finish();
                                }
                                break;
                            case "ytcw":
                                if (lpMessageSDK.lpIsRunningCloud()) {
                                    getPayMessagea(urlConection);
                                }
                                break;
                            case "milu":
                                // connectSocketServer does blocking socket I/O and sleeps between
                                // retries, so it runs on its own thread; Android rejects network
                                // I/O on the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectSocketServer(urlConection);
                                    }
                                }).start();
                                break;
                        }
                        // Returned for every Util.getAndroid value, including unmatched ones, so
                        // in cloud mode the alipay link is never opened locally.
                        return true;
                    }
                    // ACTION_VIEW on the alipay link hands it to an installed Alipay app; when
                    // nothing can handle it startActivity throws, and the dialog offers the Alipay
                    // download page instead.
                    try {
                        // 以下固定写法
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlConection));
                        startActivity(intent);
                    } catch (Exception e) {
                        // 未安装支付宝客户端，提示信息
                        new AlertDialog.Builder(MLPayWebActivity.this).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                            }
                        }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (urlConection.startsWith("weixin")) {
                    // Unlike the alipay branch this does not set isGoPay; startPayActivity
                    // finishes this activity only if launching the link succeeds.
                    Log.e("asdascasa", urlConection);
                    //微信支付
                    if ("云手机".equals(SPUtils.getSharedStringData(MLPayWebActivity.this, "sp_key_is_yun"))) {
                        switch (Util.getAndroid(ctx)) {
                            case "sqy":
                                Intent intent_payment = new Intent(ACTION_GAME_PAYMENT_URL);
                                intent_payment.putExtra("payment_url", urlConection);
                                intent_payment.setData(URI_DATA);
                                sendBroadcast(intent_payment);
                                finish();
                                break;
                            case "ysy":
                                if (MessageSdkHelper.isRunningOnCloud()) {
                                    MessageSdkHelper.paymentInterception(urlConection, true);
                                    finish();
                                }
                                break;
                            case "ytcw":
                                if (lpMessageSDK.lpIsRunningCloud()) {
                                    getPayMessagea(urlConection);
                                }
                                break;
                            case "milu":
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectSocketServer(urlConection);
                                    }
                                }).start();
                                break;
                        }
                        return true;
                    }
                    startPayActivity(urlConection);
                    return true;
                }
                // Only the SDK's own pay host gets the account and device headers.
                view.loadUrl(urlConection, isTrustedUrl(urlConection) ? getHeader()
                        : Collections.singletonMap("Referer", getHeader().get("Referer")));
                // Navigations are loaded by hand and true is returned because WebView does not add
                // custom headers to navigations it makes on its own.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for every page start, including redirects, before onPageFinished.
                Log.e(TAG, "webview url" +

                        url);
                super.onPageStarted(view, url, favicon);
                // On a tenpay page the back button is rebound to finish outright, and the new
                // listener stays for all later pages, replacing the history-aware one from
                // initView.
                if (url.contains("wx.tenpay.com")) {
                    ivBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                // Back is hidden on user index, gift package and message pages and shown on all
                // others.
                if (url.contains("/user/index") || url.contains("/giftPackage") || url.contains("/message")) {
                    ivBack.setVisibility(View.GONE);
                } else {
                    ivBack.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                CookieManager cookieManager = CookieManager.getInstance();

                // getCookie may return null when the URL has no cookies; the log only reports
                // whether any are set, not their value.
                String CookieStr = cookieManager.getCookie(url);
                Log.e("aaaaaaaaaac", "Cookie:====" + (CookieStr != null ? "[set]" : "null"));
                super.onPageFinished(view, url);
            }
        });

        // Stores the extra into isPay and tests it in one step; the default false selects the
        // shorter URL below.
        if (isPay = getIntent().getBooleanExtra("isPay", false)) {
            // 支付信息 • amount：金额 • attach：透传参数 • gameid：游戏Id • product_desc： 产品描述 • product_name：产品名称 • role_id：游戏内角色id
            // • server_id：游戏内区服id • time：时间戳 • uid：游戏内角色名 • username：账号 • vsign：虚拟币充值时的此参数 • sign：请求签名

            String amount = "";
            // Kept in the field as well, because handler later parses it to report amounts.
            money = getIntent().getStringExtra("money");
            amount = money;
            attach = getIntent().getStringExtra("attach");

            // gameid comes from the device side rather than the intent, unlike the other order
            // fields.
            String gameid = DeviceUtil.getGameId(mContext);
            String product_desc = getIntent().getStringExtra("productdesc");
            String product_name = getIntent().getStringExtra("productname");
            String role_id = getIntent().getStringExtra("roleid");
            String server_id = getIntent().getStringExtra("serverid");
            // Milliseconds here, so time has 13 digits in this branch and 10 in the else branch.
            String time = String.valueOf(System.currentTimeMillis());
            String uid = DataUtil.getAltUsername(mContext);
            vsign = getIntent().getStringExtra("vsign");
            String username = DataUtil.getUserName(mContext);
            Log.i(TAG, "PayInfo：" + "amount = " + amount + " attach = " + attach + " productdesc = " + product_desc + " productname = " + product_name + " roleid = " + role_id +
                    " time = " + time + " vsign = " + vsign);

            // product_desc, product_name, role_id and server_id are encoded twice in the query but
            // once in strSign, so after the query is decoded once they equal the values that were
            // signed; amount, attach, gameid, time, uid, username and vsign are signed raw and
            // encoded once.
            urlBuffer.append(Util.getPayUrl(mContext));
            urlBuffer.append("?amount=").append(URLEncoderUtils.encode(amount));
            urlBuffer.append("&attach=").append(URLEncoderUtils.encode(attach));
            urlBuffer.append("&gameid=").append(URLEncoderUtils.encode(gameid));
            urlBuffer.append("&product_desc=").append(URLEncoderUtils.encode(URLEncoderUtils.encode(product_desc)));
            urlBuffer.append("&product_name=").append(URLEncoderUtils.encode(URLEncoderUtils.encode(product_name)));
            urlBuffer.append("&role_id=").append(URLEncoderUtils.encode(URLEncoderUtils.encode(role_id)));
            urlBuffer.append("&server_id=").append(URLEncoderUtils.encode(URLEncoderUtils.encode(server_id)));
            urlBuffer.append("&time=").append(URLEncoderUtils.encode(time));
            urlBuffer.append("&uid=").append(URLEncoderUtils.encode(uid));
            urlBuffer.append("&username=").append(URLEncoderUtils.encode(username));
            urlBuffer.append("&vsign=").append(URLEncoderUtils.encode(vsign));

            // 签名：md5(参数串 + "&key=" + md5(盐 + ak))
            String strSign = "amount=" + amount + "&attach=" + attach + "&gameid=" + gameid + "&product_desc=" + URLEncoderUtils.encode(product_desc) + "&product_name=" + URLEncoderUtils.encode(product_name) + "&role_id="
                    + URLEncoderUtils.encode(role_id) + "&server_id=" + URLEncoderUtils.encode(server_id) + "&time=" + time + "&uid=" + DataUtil.getAltUsername(mContext) + "&username=" + DataUtil.getUserName(mContext)
                    + "&vsign=" + vsign + "&key=" + MD5.getMD5("<SIGN_SALT>" + MaiySDKManager.getInstance(mContext).getAk());
            // The digest covers the fields in the same alphabetical order as the query, ending
            // with "&key=" and the MD5 of the salt joined with the SDK ak; changing the order, a
            // value or the encoding on either side changes the sign.
            String md5Sign = MD5.getMD5(strSign);
            Log.i(TAG, "PayInfo：" + "md5Sign = " + md5Sign);

            // The sign is appended last and is not part of the string it signs.
            urlBuffer.append("&sign=" + URLEncoderUtils.encode(md5Sign));
            Log.i(TAG, "PayInfo：" + "url = " + urlBuffer.toString());
        } else {
            String time = String.valueOf(System.currentTimeMillis());
            // Drops the last three digits of the millisecond string, giving whole seconds; e.g. a
            // 13-digit value becomes its first 10 digits.
            time = time.substring(0, time.length() - 3);

            // username is appended here without URL encoding.
            urlBuffer.append(Util.getPayUrl(mContext) + "?username=");
            urlBuffer.append(DataUtil.getUserName(mContext));
            urlBuffer.append("&time=" + time);
            // In this branch only time and username are signed, in "time=...&username=..." order.
            urlBuffer.append("&sign=" + MD5.getMD5("time=" + time + "&username=" + DataUtil.getUserName(mContext)) + "&key=<SIGN_KEY>");
        }
        // The first load always sends the full header map, since it is the SDK's own pay URL.
        wv.loadUrl((urlBuffer.toString()), getHeader());
    }

    /**
     * Builds a fresh map on each call, so token and usernames are read at call time; null or empty
     * token and alternate username become "". It uses ctx, so it must not run before initView sets
     * ctx.
     */
    private Map<String, String> getHeader() {
        Map<String, String> headerMap = new HashMap<>();
        String token = DataUtil.getToken(mContext);
        String xh_username = DataUtil.getAltUsername(mContext);
        headerMap.put("content-type", "text/html");
        headerMap.put("gameid", DeviceUtil.getGameId(mContext));
        headerMap.put("sdk-theme", "0");
        headerMap.put("agent", Util.getChannel(ctx));
        headerMap.put("device-type", "2");
        headerMap.put("device-version", DeviceUtil.getSystemVersion());
        headerMap.put("imei", DataUtil.getDeviceId(ctx));
        headerMap.put("andridid", DataUtil.getAndroidId(mContext));
        headerMap.put("mac", DataUtil.getMacAddres());
        headerMap.put("ip", DataUtil.getIPAddress(ctx));
        headerMap.put("appid", Util.getAppId(ctx));
        headerMap.put("token", TextUtils.isEmpty(token) ? "" : token);
        headerMap.put("sdk-version", "3.4.2");
        headerMap.put("sdk-code", "14");
        headerMap.put("oaid", DeviceUtil.getOaid(mContext));
        headerMap.put("xh-username", TextUtils.isEmpty(xh_username) ? "" : xh_username);
        // "2" only when the stored flag equals "云手机", otherwise an empty string.
        headerMap.put("cloud-vcode", !"云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun")) ? "" : "2");
        headerMap.put("cloud-name", Constants.cloudName);
        headerMap.put("device-model", DeviceUtil.getPhoneModel());
        headerMap.put("ua", DataUtil.getUserAgent(mContext));
        // Fixed Referer; navigations to other hosts get only this entry from the map.
        headerMap.put("Referer", "http://www.sdk-host.example");
        headerMap.put("update-version", Util.getUpdateVersion(mContext));
        return headerMap;
    }

    private void toToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
    }

    private boolean isTrustedUrl(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(Util.getPayUrl(mContext)).getHost());
    }

    /**
     * finish runs only after startActivity succeeds; if no app handles the URL the exception is
     * printed and the page stays open.
     */
    private void startPayActivity(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the URL as {"type":"pay","value":payurl} for the cloud message channel and closes
     * right after sending without waiting for onResult; onResult also shows the JSON as a toast
     * and calls finish.
     */
    private void getPayMessagea(String payurl) {
        /**
         * payurl： 拦截到的支付连接（地址）
         */
        try {
            jsonObject = new JSONObject();
            jsonObject.put("type", "pay");
            jsonObject.put("value", payurl);
        } catch (Exception e) {
            e.getStackTrace();
        }
        lpMessageSDK.lpSendMessage(jsonObject.toString(), new LPSendListener() {
            @Override
            public void onResult(boolean b, String s) {
                toToast("" + jsonObject.toString());
                finish();
            }
        });
        finish();
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a ThreadPoolManager thread, and
     * its result is passed to handler to reach the main thread.
     */
    private void payTask(final String orderInfo) {
        try {
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(MLPayWebActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(orderInfo, false);

                    String[] result_obj = result.split(";");
                    // The status is the text between the first "{" and last "}" of the first ";"
                    // part; e.g. "resultStatus={9000};memo={};result={...}" gives 9000.
                    int resultStatus = Integer.parseInt(result_obj[0].substring(result_obj[0].indexOf("{") + 1, result_obj[0].lastIndexOf("}")));

                    // Status 4000 opens the Alipay web page and returns without a message, so
                    // paymentListener gets no callback for it.
                    if (4000 == resultStatus) {
                        startAlipayWebPage(orderInfo);
                        return;
                    }
                    Message msg = new Message();
                    msg.what = RQF_PAY;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 调到支付宝的网页进行支付
     */
    public void startAlipayWebPage(String orderInfo) {
        // Runs on the pool thread when payTask sees status 4000; the order string rides along as
        // the "order_info" extra of a plain browser intent.
        Uri alipayUrl = Uri.parse("https://m.alipay.com");
        Intent intent = new Intent(Intent.ACTION_VIEW, alipayUrl);
        intent.putExtra("order_info", orderInfo);
        startActivity(intent);
    }

    /**
     * Created without a Looper argument during activity construction, so messages are handled on
     * the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only RQF_PAY is handled; any other what value is ignored.
            switch (msg.what) {
                case RQF_PAY: {
                    String result = (String) msg.obj;
                    if (result != null) {
                        String[] result_obj = result.split(";");
                        // Same parse as in payTask; the second ";" part is read the same way as
                        // the message text.
                        int resultStatus = Integer.parseInt(result_obj[0].substring(result_obj[0].indexOf("{") + 1, result_obj[0].lastIndexOf("}")));
                        String resultMsg = result_obj[1].substring(result_obj[1].indexOf("{") + 1, result_obj[1].lastIndexOf("}"));
                        // 9000 reports success with a message, 8000 reports success without one,
                        // and every other status reports an error carrying that code; a null
                        // result reports code 88888888. paymentListener must be set beforehand, as
                        // it is called without a check.
                        if (resultStatus == 9000) {
                            PaymentCallbackInfo pci = new PaymentCallbackInfo();
                            pci.money = Double.parseDouble(money);
                            pci.msg = "支付成功";
                            paymentListener.paymentSuccess(pci);
                        } else if (resultStatus == 8000) {
                            PaymentCallbackInfo pci = new PaymentCallbackInfo();
                            pci.money = Double.parseDouble(money);
                            paymentListener.paymentSuccess(pci);
                        } else {
                            PaymentErrorMsg msg_e = new PaymentErrorMsg();
                            msg_e.code = resultStatus;
                            msg_e.money = Double.parseDouble(money);
                            paymentListener.paymentError(msg_e);
                        }
                    } else {
                        PaymentErrorMsg msg_e = new PaymentErrorMsg();
                        msg_e.code = 88888888;
                        msg_e.msg = "无法判别充值是否成功！具体请查看后台数据";
                        msg_e.money = Double.parseDouble(money);
                        paymentListener.paymentError(msg_e);
                    }
                    // The activity closes after every Alipay outcome handled here.
                    finish();
                }
                break;
            }
        }
    };

    //注消
    public void logoutUser() {
        // Can be called from the JavaScript bridge thread through JsToJava.logout.
        moxsdkmanager.recycle();
        finish();
    }

    /**
     * Each method runs on the WebView's JavaScript thread; those that animate views hop to the UI
     * thread with runOnUiThread, while the rest call finish, startActivity or Toast directly.
     */
    public class JsToJava {
        /**
         * 退出游戏
         */
        @JavascriptInterface
        public void logout() {
            // Recycles the SDK manager and closes this screen.
            logoutUser();
        }

        @JavascriptInterface
        public void showToast(final String result) {
            // Uses ctx, which is this activity, with a short duration.
            Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void payresult(String result) {

        }

        @JavascriptInterface
        public void closeView() {
            // Closes this screen with no payment callback.
            finish();
        }


        @JavascriptInterface
        public void weChatAppPay(final String tokeId) {
            // Does nothing unless weChatManager reports itself usable; when it does, WeChat must
            // also be installed under com.tencent.mm, otherwise the "wx_not_install" string is
            // shown.
            if (weChatManager.isUseful(ctx)) {
                Log.e(TAG, "weChatAppPay:开启微信支付");
                if (Util.isAppInstalled(ctx, "com.tencent.mm")) {
                    Log.e(TAG, "weChatAppPay:手机已安装微信");
                    weChatManager.startWXPlug(MLPayWebActivity.this, tokeId);
                } else {
                    Toast.makeText(ctx, ctx.getString(ResourceUtil.getStringId(ctx, "wx_not_install")), Toast.LENGTH_SHORT).show();
                }
            }
        }
        /**
         * 支付宝支付
         *
         * @param orderstring 订单详情串
         */
        @JavascriptInterface
        public void alipayapp(final String orderstring) {
            // Takes an order string rather than a link; in cloud mode it goes through the same
            // four relays as intercepted URLs, otherwise to payTask. It does not set isGoPay.
            if ("云手机".equals(SPUtils.getSharedStringData(MLPayWebActivity.this, "sp_key_is_yun"))) {
                switch (Util.getAndroid(ctx)) {
                    case "sqy":
                        Intent intent_payment = new Intent(ACTION_GAME_PAYMENT_URL);
                        intent_payment.putExtra("payment_url", orderstring);
                        intent_payment.setData(URI_DATA);
                        sendBroadcast(intent_payment);
                        finish();
                        break;
                    case "ysy":
                        if (MessageSdkHelper.isRunningOnCloud()) {
                            MessageSdkHelper.paymentInterception(orderstring, true);
                            finish();
                        }
                        break;
                    case "ytcw":
                        if (lpMessageSDK.lpIsRunningCloud()) {
                            getPayMessagea(orderstring);
                        }
                        break;
                    case "milu":
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                connectSocketServer(orderstring);
                            }
                        }).start();
                        break;
                }
                return;
            }
            // Local path: the order string goes straight to the Alipay SDK on a pool thread.
            payTask(orderstring);
        }

        /**
         * 打开外部链接
         */
        @JavascriptInterface
        public void openUrl(final String url) {
            // In cloud mode even a plain link is relayed as a payment URL; otherwise it is opened
            // with ACTION_VIEW and this page stays open.
            Log.e("dasdasdasd", "openUrl: " + url);
            if ("云手机".equals(SPUtils.getSharedStringData(MLPayWebActivity.this, "sp_key_is_yun"))) {
                switch (Util.getAndroid(ctx)) {
                    case "sqy":
                        Intent intent_payment = new Intent(ACTION_GAME_PAYMENT_URL);
                        intent_payment.putExtra("payment_url", url);
                        intent_payment.setData(URI_DATA);
                        sendBroadcast(intent_payment);
                        finish();
                        break;
                    case "ysy":
                        if (MessageSdkHelper.isRunningOnCloud()) {
                            MessageSdkHelper.paymentInterception(url, true);
                            finish();
                        }
                        break;
                    case "ytcw":
                        if (lpMessageSDK.lpIsRunningCloud()) {
                            getPayMessagea(url);
                        }
                        break;
                    case "milu":
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                connectSocketServer(url);
                            }
                        }).start();
                        break;
                }
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }

        @JavascriptInterface
        public void openApp(String packName, String webUrl) {
            // Launches the package's launcher activity in a new task; without one it falls back to
            // openUrl(webUrl), which in cloud mode relays webUrl through the payment channels.
            PackageManager packageManager = getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packName);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                openUrl(webUrl);
            }
        }

        @JavascriptInterface
        public void openAppView(String packName, String bunderId, String activity, String id) {
            // Starts the named activity of packName directly; the same id goes out under both
            // "newsId" and "gameId".
            Intent intent = new Intent("android.intent.action.MAIN");
            try {
                ComponentName comp = new ComponentName(packName, activity);
                intent.setComponent(comp);
                // ActivityNotFoundException (not installed) and SecurityException (e.g. the
                // activity is not exported) each end in a toast.
                intent.putExtra("newsId", id);
                intent.putExtra("gameId", id);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showToast("请先安装相应的APP");
            } catch (SecurityException e) {
                showToast("请先升级相应的APP");
            }

        }

        @JavascriptInterface
        public void jump(String value) {
            try {
                // value must be JSON with a "name" string; bad JSON or a missing "name", or a
                // missing "value" where one is read, throws JSONException, caught at the end with
                // nothing else done.
                final JSONObject jsonObject = new JSONObject(value);
                // Unknown names match no case and are ignored.
                switch (jsonObject.getString("name")) {
                    case "index":
                        //跳转账号页面
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            // In cloud mode the account, browser, QQ and WeChat jumps only show
                            // this toast.
                            Toast.makeText(mContext, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        PackageManager packageManager = getPackageManager();
                        // Starts the package from DataUtil.getPackName with type "7" in a new
                        // task; if it has no launch intent, the general web address opens in a
                        // browser.
                        Intent intent = packageManager.getLaunchIntentForPackage(DataUtil.getPackName(mContext));
                        if (intent != null) {
                            intent.putExtra("type", "7");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Intent intent1 = new Intent();
                            intent1.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(DataUtil.getGeneral(mContext).getWeb());
                            intent1.setData(content_url);
                            startActivity(intent1);
                        }
                        break;
                    case "webview":
                        //跳转webview界面
                        final String webviewUrl = jsonObject.getString("value");
                        // putAway starts a view animation, so it is posted to the UI thread from
                        // the bridge thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                putAway(2, webviewUrl);
                            }
                        });
                        break;
                    case "browser":
                        //跳浏览器打开
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(jsonObject.getString("value"));
                        intent1.setData(content_url);
                        mContext.startActivity(intent1);
                        break;
                    case "sdkkefu":
                        //跳转sdk客服界面
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                putAway(1, "");
                            }
                        });
                        break;
                    case "game":
                        // 跳转游戏详情页面
                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("gameId", jsonObject.getString("value"));
                        map1.put("gameName", "");
                        // Each game-box jump passes a key, a target activity class name and a
                        // parameter map to JumpGameBoxUtil.
                        JumpGameBoxUtil.jumpGameBox(mContext, "game_details", "com.gznb.game.ui.manager.activity.GameDetailActivity", map1);
                        break;
                    case "trade":
                        // 跳转交易详情页面
                        HashMap<String, Object> map2 = new HashMap<String, Object>();
                        map2.put("tradeId", jsonObject.getString("value"));
                        JumpGameBoxUtil.jumpGameBox(mContext, "trade_detail", "com.gznb.game.ui.main.activity.TradeDetailActivity", map2);
                        break;
                    case "monthly_card":
                        // 跳转月卡页面
                        HashMap<String, Object> map3 = new HashMap<String, Object>();
                        // monthly_card and rechargeVip open the same activity and differ only in
                        // "type": 2 for the monthly card, 4 for VIP.
                        map3.put("type", 2);
                        JumpGameBoxUtil.jumpGameBox(mContext, "game_money_card", "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", map3);
                        break;
                    case "rechargeVip":
                        // 跳转vip界面
                        HashMap<String, Object> map4 = new HashMap<String, Object>();
                        map4.put("type", 4);
                        JumpGameBoxUtil.jumpGameBox(mContext, "game_money_card", "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", map4);
                        break;
                    case "qq":
                        //跳转qq聊天框
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            // The value is appended unencoded as the uin; any failure to open the
                            // chat is swallowed.
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + jsonObject.getString("value");
                            startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
                        } catch (Exception e) {
                        }
                        break;
                    case "weixin":
                        //跳转微信
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Explicitly starts WeChat's launcher activity in a new task.
                        Intent intent2 = new Intent("android.intent.action.MAIN");
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent2.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.setComponent(cmp);
                        startActivity(intent2);
                        break;
                    case "ysfapp":
                        // 银联支付
                        String mMode = DeviceUtil.getUPPayBrand();
                        Log.e("aaaaaaa", "333333=====" + DeviceUtil.getPhoneModel());
                        Log.e("aaaaaaa", "333333=====" + mMode);
                        // value is handed to UPPayAssistEx as the order number with mode "00"; the
                        // outcome comes back in onActivityResult as the "pay_result" extra.
                        UPPayAssistEx.startPay(MLPayWebActivity.this, null, null, jsonObject.getString("value"), "00");
                        break;
                    case "rebate":
                        // 跳转返利申请界面
                        HashMap<String, Object> map6 = new HashMap<String, Object>();
                        JumpGameBoxUtil.jumpGameBox(mContext, "flsq_alread", "com.gznb.game.ui.main.activity.FlsqAlreadyActivity", map6);
                        break;
                    case "activity":
                        //  跳转活动详情
                        HashMap<String, Object> map8 = new HashMap<String, Object>();
                        map8.put("url", jsonObject.getString("value"));
                        JumpGameBoxUtil.jumpGameBox(mContext, "ad_webview", "com.gznb.game.ui.manager.activity.AdWebViewActivity", map8);
                        break;
                    // Closes this screen from the page.
                    case "closeWebView":
                        //关闭当前webview
                        finish();
                        break;
                    case "task":
                        //跳转游戏盒子任务专区
                        HashMap<String, Object> map10 = new HashMap<String, Object>();
                        // Same game-box main activity, with "milusdk" set to "main_zj".
                        map10.put("milusdk", "main_zj");
                        JumpGameBoxUtil.jumpGameBox(mContext, "box_main", "com.gznb.game.ui.main.activity.MainActivity", map10);
                        break;
                    // Same routing as alipayapp, but the order string is read from "value".
                    case "pay":
                        //跳转支付页面
                        if ("云手机".equals(SPUtils.getSharedStringData(MLPayWebActivity.this, "sp_key_is_yun"))) {
                            switch (Util.getAndroid(ctx)) {
                                case "sqy":
                                    Intent intent_payment = new Intent(ACTION_GAME_PAYMENT_URL);
                                    intent_payment.putExtra("payment_url", jsonObject.getString("value"));
                                    intent_payment.setData(URI_DATA);
                                    sendBroadcast(intent_payment);
                                    finish();
                                    break;
                                case "ysy":
                                    if (MessageSdkHelper.isRunningOnCloud()) {
                                        MessageSdkHelper.paymentInterception(jsonObject.getString("value"), true);
                                        finish();
                                    }
                                    break;
                                case "ytcw":
                                    if (lpMessageSDK.lpIsRunningCloud()) {
                                        getPayMessagea(jsonObject.getString("value"));
                                    }
                                    break;
                                case "milu":
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // getString throws the checked JSONException, which
                                            // Runnable.run cannot declare, so it is caught inside
                                            // the thread.
                                            try {
                                                connectSocketServer(jsonObject.getString("value"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                    break;
                            }
                            return;
                        }
                        // Outside cloud mode the value is passed to the Alipay SDK through
                        // payTask.
                        payTask(jsonObject.getString("value"));
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading about:blank after stopLoading stops the old page's scripts before wv is dropped.
        if (wv != null) {
            wv.stopLoading();
            wv.loadUrl("about:blank");
            wv = null;
            Log.e(TAG, "onDestroy: 1");
        }
        // Runs on every destroy, whatever the payment outcome, so listeners of "closepay" also
        // hear about closes with no payment.
        Constants.attach = attach;
        EventBus.getDefault().post("closepay");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown on every resume once isGoPay is set; "是的" finishes at once, and "取消" calls
        // putAway(0), which also finishes after the slide, so both choices close the screen.
        if (isGoPay) {
            new AlertDialog.Builder(this).setMessage("是否支付完成？").setPositiveButton("是的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    putAway(0, "");
                }
            }).show();
        }
        // Marks the SDK panel open on each resume.
        moxsdkmanager.isOpen = true;
        // Re-applies the panel side in landscape, where img_switch was found in initView.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            switchUI();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in onKeyUp; because it consumes the key and returns true without calling
        // super, the hardware back key does not reach onBackPressed through this path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same rule as ivBack: step back through page history first, finish only at the first
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wv.canGoBack()) {
                wv.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity; putAway(0) still runs its slide and
        // calls finish again after it.
        putAway(0, "");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the current resource configuration rather than newConfig and only logs the
        // orientation; no layout changes are made here.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_LANDSCAPE));
            // 横屏

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_PORTRAIT));

        }
        super.onConfigurationChanged(newConfig);
    }

    private void togglePosition() {
        TranslateAnimation translate = null;
        // Slides ll by screen width minus 400 dp, right when the new position is true and left
        // otherwise; e.g. a 1920 px wide screen where 400 dp is 1200 px gives a 720 px slide.
        if (BaseConstants.getPosition()) {
            translate = new TranslateAnimation(0f, DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(400, this), 0f, 0f);
        } else {
            translate = new TranslateAnimation(0f, -(DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(400, this)), 0f, 0f);
        }
        translate.setDuration(BaseConstants.animDuration);
        translate.setInterpolator(new AccelerateDecelerateInterpolator());
        ll.startAnimation(translate);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A TranslateAnimation moves only the drawing, so ll is cleared and switchUI lays
                // it out at the new side when the slide ends.
                ll.clearAnimation();
                switchUI();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void switchUI() {
        // Side and arrow icon follow the stored position: true gives the left-arrow icon, false
        // the right-arrow one.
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

    public void putAway(final int type, final String vaule) {
        // Slides rl down by the screen height, from y 0 to DisplayUtil.getHeight.
        TranslateAnimation translate = new TranslateAnimation(0f, 0f, 0, DisplayUtil.getHeight(MLPayWebActivity.this));
        translate.setDuration(BaseConstants.animDuration);
        translate.setFillBefore(true);
        translate.setInterpolator(new AccelerateDecelerateInterpolator());
        rl.startAnimation(translate);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // displayWindow(0f) runs when the slide ends; onActivityResult calls
                // displayWindow(1f) when request 999 returns.
                displayWindow(0f);
                rl.clearAnimation();
                // Animation callbacks run on the main thread, so this Handler posts there; after
                // 300 ms, type 0 finishes, 1 opens MLServiceActivity for request 999, 2 opens
                // vaule in MLAdWebViewsActivity, and any other type does nothing more.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 0) {
                            finish();
                        } else if (1 == type) {
                            startActivityForResult(new Intent(MLPayWebActivity.this, MLServiceActivity.class), 999);
                        } else if (2 == type) {
                            MLAdWebViewsActivity.startAction(mContext, vaule, "", 1, false);
                        }
                    }
                }, 300);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    /**
     * 将支付信息发送给本地服务，连接失败时每3秒重试
     *
     * @param paystr 支付信息
     */
    private void connectSocketServer(String paystr) {
        Socket socket = null;
        while (socket == null) {
            try {
                socket = new Socket("127.0.0.1", 9909);
                // Auto-flush makes println send the payment string, newline-terminated, at once.
                mPrintWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                mPrintWriter.println(paystr);
            } catch (IOException e) {
                Log.e("sdfdsfdsfdf", "adasdasad");
                if (forintNum > 10) {
                    return;
                }
                SystemClock.sleep(3000);
                forintNum++;
            }
        }
        if (socket == null) {
            return;
        }
        try {
            // Closing the writer also closes the socket's output stream; the socket is then
            // closed.
            mPrintWriter.close();
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 999 is MLServiceActivity from putAway(1); returning from it restores the window.
        if (requestCode == 999) {
            displayWindow(1f);
        }
        /**
         *处理银联手机支付控件返回的支付结果
         */
        if (data == null) {
            // A result with no data, such as a plain return from the service screen, stops here.
            return;
        }
        /*
         * 支付控件返回字符串:success、fail、cancel
         *      分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");
        // The UnionPay control returns "success", "fail" or "cancel", compared ignoring case, and
        // each one closes the screen; any other value leaves it open.
        if (str.equalsIgnoreCase("success")) {
            Log.e("sdfdsfdsfdf", "1");
            finish();
        } else if (str.equalsIgnoreCase("fail")) {
            Log.e("sdfdsfdsfdf", "2");
            finish();
        } else if (str.equalsIgnoreCase("cancel")) {
            Log.e("sdfdsfdsfdf", "3");
            finish();
        }
    }
}
