/*
 * Shows one frequently asked question as a web page loaded from the API, sending headers that
 * describe the SDK, the device and the user. A loading dialog covers the page until loading is
 * mostly done. The constructor keeps type, id and title both in fields and in the arguments, and
 * initViews reads them back before using them. initView shows the dialog, binds the views, sets
 * the back button, then configures the WebView and loads the page.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.LoadingDialog;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLServiceActivity;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.Util;

import java.util.HashMap;
import java.util.Map;

public class MLServiceQuestieDetailsFagment extends BasesFragment implements View.OnClickListener {

    private View rootView;
    private ImageView img_back;
    private TextView tv_title;

    private WebView webView;
    Activity activity;
    /**
     * The id is appended to the query string of the page URL; the title goes into tv_title.
     */
    String id = "";
    String title = "";
    int type = 0;
    MLLoginActivity loginActivity;
    MLServiceActivity mlServiceActivity;

    public MLServiceQuestieDetailsFagment() {
    }

    public MLServiceQuestieDetailsFagment(int type, String id, String title) {
        this.type = type;
        this.id = id;
        this.title = title;
        // Kept in the arguments, which the system gives back when it recreates the page.
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putString("id", id);
        arguments.putString("title", title);
        setArguments(arguments);
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_service_questie_details"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        // mContext is cast to Activity here, so the page must be attached to an Activity. The
        // dialog is closed from onProgressChanged.
        LoadingDialog.showDialogForLoading((Activity) mContext, "", false);
        initViews();
        initEvent();
        initWebView();
    }

    private void initViews() {
        // After recreation only the no-argument constructor runs, so these arguments are the only
        // source of the values. getInt gives 0 when the key is absent.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            id = getArguments().getString("id");
            title = getArguments().getString("title");
        }

        // A cast is made for type 0 and for values other than 1; type 1 closes through the drawer
        // popup, so it needs no activity field.
        if (type == 0) {
            loginActivity = (MLLoginActivity) getActivity();
        } else if (1 != type) {
            mlServiceActivity = (MLServiceActivity) getActivity();
        }

        tv_title = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        tv_title.setText(title);
        img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        webView = (WebView) rootView.findViewById(ResourceUtil.getId(getActivity(), "webView"));
    }

    private void initEvent() {
        img_back.setOnClickListener(this);
    }

    private void initWebView() {
        // The flag is set on the host activity's whole window, so it affects every view in it, not
        // just the WebView.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // 获取WebView的设置对象
        WebSettings webSettings = webView.getSettings();
        // 编码
        webSettings.setDefaultTextEncodingName("UTF -8");
        // 保存密码
        webSettings.setSavePassword(false);
        // Neither passwords nor form input are kept by the WebView.
        webSettings.setSaveFormData(false);
        // js可用
        webSettings.setJavaScriptEnabled(true);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        // 设置背景颜色透明
        webView.setBackgroundColor(0);

        // The headers from getHeader are passed with this page load, together with the URL built
        // from Api.baseUrl() and the id.
        webView.loadUrl(Api.baseUrl() + "getFrequentlyQuest?id=" + id, getHeader());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The dialog is dismissed once progress reaches 80, before the page has fully
                // loaded. Later progress values call the cancel method again.
                if (newProgress >= 80) {
                    LoadingDialog.cancelDialogForLoading();
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * Builds a new map on each call, mixing fixed values with values read from device and account
     * helpers.
     */
    private Map<String, String> getHeader() {
        Map<String, String> headerMap = new HashMap<>();
        String token = DataUtil.getToken(mContext);
        String xh_username = DataUtil.getAltUsername(mContext);
        headerMap.put("content-type", "text/html");
        headerMap.put("gameid", DeviceUtil.getGameId(mContext));
        headerMap.put("sdk-theme", "0");
        headerMap.put("agent", Util.getChannel(mContext));
        headerMap.put("device-type", "2");
        headerMap.put("device-version", DeviceUtil.getSystemVersion());
        headerMap.put("imei", DataUtil.getDeviceId(mContext));
        headerMap.put("andridid", DataUtil.getAndroidId(mContext));
        headerMap.put("mac", DataUtil.getMacAddres());
        headerMap.put("ip", DataUtil.getIPAddress(mContext));
        headerMap.put("appid", Util.getAppId(mContext));
        // An empty or null token is sent as an empty string, and the same rule applies to
        // xh-username below.
        headerMap.put("token", TextUtils.isEmpty(token) ? "" : token);
        headerMap.put("sdk-version", "3.4.2");
        headerMap.put("sdk-code", "14");
        headerMap.put("oaid", DeviceUtil.getOaid(mContext));
        headerMap.put("xh-username", TextUtils.isEmpty(xh_username) ? "" : xh_username);
        // Sends "2" only when the value stored under "sp_key_is_yun" equals this fixed string;
        // otherwise the header is empty.
        headerMap.put("cloud-vcode", "云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun")) ? "2" : "");
        headerMap.put("cloud-name", Constants.cloudName);
        headerMap.put("device-model", DeviceUtil.getPhoneModel());
        headerMap.put("ua", DataUtil.getUserAgent(mContext));
        headerMap.put("Referer", "http://www.service.example");
        headerMap.put("update-version", Util.getUpdateVersion(mContext));
        return headerMap;
    }

    @Override
    public void onClick(View v) {
        // The host that closes the page follows type: 0 for the login activity, 1 for the drawer
        // popup, and anything else for MLServiceActivity.
        if (img_back.getId() == v.getId()) {
            if (type == 0) {
                loginActivity.removeLastFragment();
            } else if (1 == type) {
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            } else {
                mlServiceActivity.removeLastFragment();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }


    /**
     * Clears the view and host references after destruction.
     */
    private void recycling() {
        rootView = null;
        tv_title = null;
        img_back = null;
        webView = null;
        mlServiceActivity = null;
        loginActivity = null;
    }
}
