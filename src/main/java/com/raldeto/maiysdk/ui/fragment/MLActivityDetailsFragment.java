/*
 * Shows the detail page of one activity, guide or message. The id and kind are kept in the
 * fragment arguments, and initView reads them back, sets the title from acttype, configures the
 * WebView, then asks DataRequestUtil for the ActivityBean. The callback writes the bean's HTML
 * into the WebView after percent-encoding it with encode. For acttype "4" it also shows a bottom
 * button when the bean asks for one. onClick handles back and that button, using the bean the
 * callback stored, and onDestroy wipes cookies and cache before recycling nulls the views the
 * callback checks.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.ActivityBean;
import com.raldeto.maiysdk.bean.GameBoxBean;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.activity.MLLoginActivityActivity;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;

/**
 * 类描述：活动,攻略，消息详情
 */

public class MLActivityDetailsFragment extends BasesFragment implements View.OnClickListener {
    private View rootView;
    /**
     * 标题名称
     */
    private TextView tv_title;
    /**
     * 后退
     */
    private ImageView img_back;
    /**
     * 详情web
     */
    private WebView webView;
    /**
     * Bottom action button; its text and visibility come from the loaded bean, and it stays hidden
     * for anything but activities.
     */
    private TextView tv_bottom;

    /**
     * Id of the item to fetch; it starts empty and is replaced by the constructor or by the
     * arguments.
     */
    String id = "";
    /**
     * Bean from the last successful request; it is null until the callback runs, which onClick
     * checks before reading the button info.
     */
    ActivityBean bean;


    /**
     * Host activity, set only when type is 1; onClick uses it to go back in that case.
     */
    MLLoginActivityActivity mlLoginActivityActivity;
    /**
     * 1:来自登录界面
     * 2:二级界面
     */
    private int type;

    /**
     * 活动：4，消息：5，其他：攻略
     */
    private String acttype;


    /**
     * Used when the system recreates the fragment; type, acttype and id stay unset here until
     * initView copies them from the arguments.
     */
    public MLActivityDetailsFragment() {
        //调用无参构造器实例化该Fragment对象
    }

    public MLActivityDetailsFragment(int type, String acttype, String id) {
        this.id = id;
        this.type = type;
        this.acttype = acttype;
        // Kept in the arguments, which the system gives back when it recreates the page.
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putString("acttype", acttype);
        arguments.putString("id", id);
        setArguments(arguments);
    }

    /**
     * Inflates the details layout and sets the base class flags isPrepared, isVisible and
     * isFirstLoad to true.
     */
    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_activity_details"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override

    protected void initView() {
        // Values from the arguments replace the fields, so a recreated instance gets the same kind
        // and id.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            acttype = getArguments().getString("acttype");
            id = getArguments().getString("id");
        }
        // Views are found before events and WebView settings are applied, and all three run before
        // the request, so the callback has views to fill.
        initViews();
        initEvent();
        initWebView();
        DataRequestUtil.getInstance(mContext).getActivity(id, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {

                bean = (ActivityBean) object;
                // recycling() nulls these in onDestroy, so a response that arrives after the page
                // is gone is dropped.
                if (webView == null || tv_bottom == null) {
                    return;
                }
                // loadData expects percent-encoded content unless the encoding argument is base64,
                // so the HTML goes through encode first.
                webView.loadData(encode(bean.getContent()), "text/html; charset=UTF-8", null);
                // Only activities (acttype "4") can show the button, and only when the bean's flag
                // is set; messages and guides always hide it.
                if (acttype.equals("4")) {
                    if (bean.isIsShowButon()) {
                        tv_bottom.setText(bean.getButtonInfo().getTitle());
                        tv_bottom.setVisibility(View.VISIBLE);
                    } else {
                        tv_bottom.setVisibility(View.GONE);
                    }
                } else {
                    tv_bottom.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The cast is made only for type 1, the login-screen case; other hosts are reached through
        // MaiySDKManager instead.
        if (1 == type) {
            mlLoginActivityActivity = (MLLoginActivityActivity) getActivity();
        }
        tv_title = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        webView = (WebView) rootView.findViewById(ResourceUtil.getId(getActivity(), "webView"));
        tv_bottom = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_bottom"));
        SetThemeColorUtil.setCircle(mContext, tv_bottom);
        // acttype must be non-null, because equals() is called on it. The three-argument
        // constructor sets it, and keeps it in the arguments for a page the system recreates.
        if (acttype.equals("4")) {
            tv_title.setText("活动详情");
        } else if (acttype.equals("5")) {
            tv_title.setText("消息详情");
        } else {
            tv_title.setText("攻略详情");
        }
    }

    private void initEvent() {
        img_back.setOnClickListener(this);
        tv_bottom.setOnClickListener(this);
    }


    /**
     * 初始化WebView
     */
    private void initWebView() {
        WebSettings webSetting = webView.getSettings();
        //设置UA
        String UA = "Android--" + DeviceUtil.getPhoneBrand() + "--" + DeviceUtil.getPhoneModel();
        webSetting.setUserAgentString(UA);
        // Fully transparent colour, so the layout behind the WebView shows through.
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        // Every load goes to the network instead of using the cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptEnabled(true);//设置是否启用javascript
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);//设置JS可否打开新窗口的属性
        // Hardware acceleration is set on the whole host window, not just on the WebView.
        getActivity().getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        webSetting.setDefaultTextEncodingName("UTF -8");//设置字符编码
        webSetting.setSavePassword(false);
        webSetting.setSaveFormData(false);
        webSetting.setSupportZoom(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlConection) {
                // Links that contain the host named in this check are handed to another app
                // through an ACTION_VIEW intent; every other URL is loaded in this same WebView.
                if (urlConection.contains("docs.qq.com")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(urlConection);
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    view.loadUrl(urlConection);
                }
                // Returning true tells the WebView the app handled the URL; the else branch has
                // already loaded it, so the page still navigates in place.
                return true;
            }
        });

    }

    /**
     * 点击事件
     *
     * @param v
     */

    @Override
    public void onClick(View v) {
        // Back returns to whichever container opened the page: the login activity for type 1,
        // otherwise the SDK drawer popup.
        if (img_back.getId() == v.getId()) {
            if (1 == type) {
                mlLoginActivityActivity.removeLastFragment();
            } else {
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
            }
        } else if (tv_bottom.getId() == v.getId()) {
            // Until the request returns there is no bean, so a tap does nothing.
            if (bean == null) return;
            // Button type "jump_kefu" opens the customer service page in the drawer and "windows"
            // jumps to the game box; any other type is ignored.
            switch (bean.getButtonInfo().getType()) {
                case "jump_kefu":
                    MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLCustomerServiceCenterFagment(1));
                    break;
                case "windows":
                    GameBoxBean gameBoxBean = DataUtil.getGameBox(mContext);
                    // The game box jump needs a stored game box with a non-empty package name;
                    // without one the tap does nothing.
                    if (gameBoxBean == null || StringUtil.isEmpty(gameBoxBean.getPackageName())) {
                        return;
                    }
                    if (bean == null)
                        return;
                    if (bean.getButtonInfo() == null)
                        return;
                    if (bean.getButtonInfo().getInfo() == null)
                        return;
                    if (bean.getButtonInfo().getInfo() == null)
                        return;

                    // Passes the button info's type, Android path and Android value straight to
                    // JumpGameBoxUtil.
                    JumpGameBoxUtil.jumpGameBox(getActivity(), bean.getButtonInfo().getInfo().getType(), bean.getButtonInfo().getInfo().getAndroidPath(), bean.getButtonInfo().getInfo().getAndroidValue());
                    break;


            }

        }
    }

    /**
     * Lookup table for encode: index n gives the upper-case hex digit for values 0 to 15.
     */
    final String digits = "0123456789ABCDEF";

    /**
     * Percent-encodes s. Letters, digits and the four chars . - * _ are kept as they are, and
     * every other char becomes one %XX per byte it takes in the platform default charset. A null s
     * throws, since its length is read first.
     */
    public String encode(String s) {

        // The capacity is the input length plus 16 as a starting size; the builder grows as each
        // escape adds two extra chars.
        StringBuilder buf = new StringBuilder(s.length() + 16);

        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if ((ch >= 'a' && ch <= 'z') ||
                    (ch >= 'A' && ch <= 'Z') ||
                    (ch >= '0' && ch <= '9') ||
                    ".-*_".indexOf(ch) > -1) {
                buf.append(ch);
            } else {
                // A char outside the kept set may take several bytes, and each byte gets its own
                // %XX.
                byte[] bytes = new String(new char[]{ch}).getBytes();
                for (int j = 0; j < bytes.length; j++) {
                    buf.append('%');
                    // Writes the high nibble, then the low nibble; masking with 0xf0 keeps the
                    // index in 0..15 even for negative bytes. Example: space is 0x20, so (0x20 &
                    // 0xf0) >> 4 = 2 and 0x20 & 0xf = 0, giving "%20".
                    buf.append(digits.charAt((bytes[j] & 0xf0) >> 4));
                    buf.append(digits.charAt(bytes[j] & 0xf));
                }
            }
        }
        return buf.toString();
    }


    /**
     * 关闭操作
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // createInstance must run before the CookieSyncManager.getInstance() call below, which
        // otherwise throws.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieManager is process-wide, so this removes cookies for every WebView in the app, not
        // just this page.
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Detaches both clients and turns JavaScript off before clearing the cache; the true
        // argument also removes the disk files.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        // Runs last because the steps above still use webView.
        recycling();
    }

    /**
     * 避免内存泄漏
     */
    private void recycling() {
        tv_title = null;
        img_back = null;
        webView = null;
        tv_bottom = null;
        mlLoginActivityActivity = null;
    }
}
