/*
 * Shows a web page inside the SDK's fragment stack, adding the stored username and token to the
 * URL's query and sending device, game and account details as request headers on the first load.
 * The constructor stores the URL and title, and initView reads them back, looks up the views, sets
 * up the WebView and starts the load. The chrome client drives the progress bar and the header
 * title, while the back button pops this fragment from whichever host opened it. onDestroy clears
 * cookies and cache, detaches the WebView callbacks and then drops every view reference.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.Util;

import java.util.HashMap;
import java.util.Map;

public class MLWebviewFragment extends BasesFragment implements View.OnClickListener {
    private WebView webView;

    private View view;
    /**
     * Set only when the host activity is an MLLoginActivity; onClick uses null here to pop the
     * fragment from the drawer popup instead.
     */
    MLLoginActivity mlLoginActivity;
    private String url;
    private String titles;
    private TextView tv_titles;
    private RelativeLayout rl_back;
    private ProgressBar progressBar;

    public MLWebviewFragment() {
        super();
    }

    public MLWebviewFragment(String url, String titles) {
        super();
        this.url = url;
        this.titles = titles;
        // Kept in the arguments, which the system gives back when it recreates the page.
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putString("titles", titles);
        setArguments(arguments);
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_act_webs"), null, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return view;
    }

    @Override
    public void initView() {
        // Arguments win over the constructor fields, so a fragment rebuilt through the no-argument
        // constructor still gets its URL and title.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            titles = getArguments().getString("titles");
        }
        if (getActivity() instanceof MLLoginActivity) {
            mlLoginActivity = (MLLoginActivity) getActivity();
        }
        webView = view.findViewById(ResourceUtil.getId(mContext, "webview"));
        tv_titles = view.findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        rl_back = view.findViewById(ResourceUtil.getId(mContext, "rl_back"));
        progressBar = (ProgressBar) view.findViewById(ResourceUtil.getId(mContext, "progress_bar"));
        rl_back.setOnClickListener(this);
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        // Runs before loadUrl so the user agent, cache mode, JavaScript and both clients already
        // apply to the first request.
        initWebView();
        progressBar.setMax(100);
        tv_titles.setText(titles);
        if (url.indexOf("?") == -1) {
            webView.loadUrl(url + "?username=" + DataUtil.getUserName(getActivity())
                    + "&token=" + DataUtil.getToken(getActivity()), getHeader());
        } else {
            webView.loadUrl(url + "&username=" + DataUtil.getUserName(getActivity())
                    + "&token=" + DataUtil.getToken(getActivity()), getHeader());
        }


    }

    private void initWebView() {
        WebSettings web_set_ting = webView.getSettings();

        //设置UA
        String userAgent = "Android--" + DeviceUtil.getPhoneBrand() + "--" + DeviceUtil.getPhoneModel();
        // Replaces the WebView's default user agent entirely, giving for example
        // "Android--Brand--Model".
        web_set_ting.setUserAgentString(userAgent);

        //不使用缓存
        web_set_ting.setCacheMode(WebSettings.LOAD_NO_CACHE);


        //允许执行JS
        web_set_ting.setJavaScriptEnabled(true);
        //允许JS自动打开窗口
        web_set_ting.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 80 the bar is shown with the current value; from 80 upward it is hidden,
                // so a report of 45 shows 45 and a report of 80 hides the bar before the page
                // finishes.
                if (progressBar != null) {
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
                // When the caller passed this fixed title it stays; any other caller title is
                // overwritten by the page's own title.
                if ("服务条款".equals(titles)) return;
                if (tv_titles != null) {
                    tv_titles.setText("" + title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlConection) {
                //通过webview.loadUrl()加载网页
                view.loadUrl(urlConection);
                //若返回true，则由自己的webview控制url跳转;
                //返回false，则交由系统处理。
                return super.shouldOverrideUrlLoading(view, urlConection);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == rl_back.getId()) {
            if (mlLoginActivity != null) {
                mlLoginActivity.removeLastFragment();
            } else {
                // Falls back to the drawer popup held by the MaiySDKManager singleton when no
                // login activity hosts this fragment.
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            }
        }
    }


    /**
     * Builds a new map on each call, reading account and device values at that moment, so a
     * changed token is picked up on the next initial load.
     */
    private Map<String, String> getHeader() {
        Map<String, String> map = new HashMap<>();
        map.put("content-type", "text/html");

        map.put("device-name", DeviceUtil.getPhoneBrand() + " " + DeviceUtil.getPhoneModel());
        map.put("device-imei", DataUtil.getDeviceId(getActivity()));
        map.put("andridid", DataUtil.getAndroidId(getActivity()));
        map.put("mac", DataUtil.getMacAddres());
        map.put("ip", DataUtil.getIPAddress(getActivity()));
        map.put("os-name", "android");
        map.put("sdk-container", "android");
        map.put("sdk-version", DeviceUtil.getVersion(getActivity()));
        map.put("game-id", DeviceUtil.getGameId(getActivity()));
        // The host app's own version code, looked up by its package name.
        map.put("game-version", String.valueOf(Util.getVersionCode(mContext, mContext.getPackageName())));
        map.put("agent", Util.getChannel(getActivity()));

        map.put("username", DataUtil.getUserName(getActivity()));
        map.put("alt-username", DeviceUtil.getSystemVersion());
        map.put("token", DataUtil.getToken(getActivity()));
        map.put("device-model", DeviceUtil.getPhoneModel());
        map.put("ua", DataUtil.getUserAgent(mContext));
        map.put("version-code", "3.4.2");
        map.put("sdk-theme", "0");
        return map;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // createInstance has to come before CookieSyncManager.getInstance, which throws if no
        // instance was created; the removal clears cookies for every WebView in the app, not only
        // this page.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Detaching the clients keeps late progress or title callbacks from reaching fields that
        // recycling sets to null.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        recycling();
    }

    /**
     * Must run after the WebView cleanup in onDestroy, since it nulls webView and the views that
     * those steps use.
     */
    private void recycling() {
        webView = null;
        titles = null;
        url = null;
        tv_titles = null;
        rl_back = null;
        progressBar = null;
        view = null;
        mlLoginActivity = null;
    }
}
