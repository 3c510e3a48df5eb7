/*
 * Shows a team chat inside a web view, or a join panel when the user is not yet in the team.
 * Member info decides the path: a joined user with a tid goes straight to joinchat, otherwise load
 * asks the presenter to join and joinTeamsSuccess continues into joinchat. joinchat fetches
 * cluster info, builds the chat URL and hands it to initViewa, which configures the web view
 * (handleSetting, then setupWebView) before loading it. A menu anchored on tv_setup opens
 * bulletins, settings or a floating window tagged "MLChatTeamFragment" that lists cluster messages
 * and receives new ones from the page's script. Bridge calls only act while chatPageLoaded is
 * true, and getxiaochuang must run first, since it creates the gson, adapter and list that the
 * bridge then uses.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.JoinTeamInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.bean.MlChatMessage;
import com.raldeto.maiysdk.bean.MlChatWebViewMessage;
import com.raldeto.maiysdk.bean.TeamBulletinInfo;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesNoFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.adapter.MLChatMessageAdapter;
import com.raldeto.maiysdk.ui.contract.MLChatTeamContract;
import com.raldeto.maiysdk.ui.dialog.MlChatInputPopup;
import com.raldeto.maiysdk.ui.imui.TeamBulletinDetailsFragment;
import com.raldeto.maiysdk.ui.imui.TeamBulletinFragment;
import com.raldeto.maiysdk.ui.imui.TeamSettingFragment;
import com.raldeto.maiysdk.ui.imui.TeamUserListFragment;
import com.raldeto.maiysdk.ui.presenter.MLChatTeamPresenter;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.CustomWebView;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.window.EasyWindow;
import com.raldeto.maiysdk.util.window.EasyWindowManager;
import com.raldeto.maiysdk.util.window.OnWindowLifecycleCallback;
import com.raldeto.maiysdk.util.window.OnWindowViewClickListener;
import com.raldeto.maiysdk.util.window.draggable.ChatMessageDraggable;
import com.raldeto.maiysdk.util.window.draggable.RatioResizeDraggable;
import com.raldeto.maiysdk.util.xpopup.XPopup;
import com.raldeto.maiysdk.util.xpopup.core.BasePopupView;
import com.raldeto.maiysdk.util.xpopup.interfaces.XPopupCallback;
import com.raldeto.maiysdk.util.xpopup.util.KeyboardUtils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;

public class MLChatTeamFragment extends BasesNoFragment<MLChatTeamPresenter> implements MLChatTeamContract.View {

    /**
     * Inflated once in instantiateView; every findViewById in this class goes through it, so it
     * must be set before initViews or initViewa run, and recycling nulls it on destroy.
     */
    private View rootView;
    Activity mainActivity;
    Bundle bundle;
    private LinearLayout ll_no_chat;
    private RelativeLayout rl_yes_chat;

    private TextView tv_joinTeam;
    /**
     * Cluster info from joinchat's callback. The menu, the bulletin banner, the floating window
     * and the mention event all depend on it, and recyclings clears it when the exit event
     * arrives.
     */
    TeamBulletinInfo teamBulletinInfo;

    private CustomWebView wv_view;
    TextView tv_top, tv_jianpan;
    private ValueCallback<Uri> uploadFile;
    /**
     * Holds the page's pending file-chooser callback from onShowFileChooser until onActivityResult
     * answers it and clears it.
     */
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * Set once the bulletin banner has been tapped, so later page loads leave the banner hidden.
     */
    boolean istopview = false;

    /**
     * Marks that the keyboard has opened for the input popup, so that its later closing can
     * dismiss the popup.
     */
    boolean isPopshow = false;
    MlChatInputPopup mlChatInputPopup;
    EasyWindow easyWindowc;
    EditText et_window_input;
    Gson gson;
    ChatMessageDraggable chatMessageDraggable;
    /**
     * Server id of the last message pushed from the page; a push carrying the same id is ignored.
     * Starts empty.
     */
    String idService = "";
    /**
     * Draft text of the floating-window input popup, stored on each change and passed to the next
     * popup so the text survives closing it.
     */
    String edtContent;
    RecyclerView rlv_messagr;
    MLChatMessageAdapter mlChatMessageAdapter;
    ImageView tv_setup;

    /**
     * Filled from member info in initTeam; joinchat joins these values into the chat page URL, and
     * isChatUrl compares pages against imUrl.
     */
    String imUrl, Yx_account, Yx_token, tid;

    /**
     * Written on the UI thread when a page starts and read by bridge methods, which the WebView
     * calls on its own background thread, so volatile keeps the latest value visible to them.
     */
    private volatile boolean chatPageLoaded = false;

    /**
     * The system's constructor when it recreates the page; the 交流 tab then adds a page of its
     * own with the menu's anchor.
     */
    public MLChatTeamFragment() {
    }

    /**
     * Keeps the view that showTypeDialog drops its menu under; with the no-argument constructor it
     * stays null.
     */
    public MLChatTeamFragment(ImageView tv_setup) {
        this.tv_setup = tv_setup;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Layouts and ids in this class are looked up by resource name through ResourceUtil, not
        // through R constants.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_chatteam"), container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        initViews();
    }

    /**
     * Stores the screen height in Constants for other code and tints the join button, then queries
     * membership. The join button reuses load, so tapping it follows the same path as a joined
     * user without a tid.
     */
    private void initViews() {
        // Receives the String events handled in onEventMainThread ("退出群聊", "艾特你了").
        EventBus.getDefault().register(this);

        tv_joinTeam = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_jointeam"));
        ll_no_chat = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_no_chat"));
        rl_yes_chat = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_yes_chat"));
        Constants.ScreenHeights = DisplayUtil.getScreenHeights(getActivity());
        SetThemeColorUtil.setCircle(mContext, tv_joinTeam);

        // 加入聊天组
        initTeam();
        tv_joinTeam.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                load();
            }
        });

    }

    /**
     * When memberInfo is null nothing changes and the current panel stays. When joined, the chat
     * panel is shown and a known tid goes to joinchat, otherwise load asks the presenter to join.
     * When not joined, the join panel is shown, any floating chat window with this tag is recycled
     * and the keyboard is hidden.
     */
    private void initTeam() {
        DataRequestUtil.getInstance(getActivity()).getMemberInfo(new MemberInfoCallBack() {
            @Override
            public void getCallBack(MemberInfo memberInfo) {
                if (memberInfo != null) {
                    imUrl = memberInfo.getImUrl();
                    Yx_account = memberInfo.getYx_account();
                    Yx_token = memberInfo.getYx_token();
                    tid = memberInfo.getTid();
                    if (memberInfo.isIs_join_cluster()) {
                        //加入群聊
                        EventBus.getDefault().post("Ingroupchat");
                        ll_no_chat.setVisibility(View.GONE);
                        rl_yes_chat.setVisibility(View.VISIBLE);
                        if (!StringUtil.isEmpty(memberInfo.getTid())) {
                            joinchat(memberInfo.getTid());
                        } else {
                            load();
                        }
                    } else {
                        //没有加入群聊
                        EventBus.getDefault().post("Notingroupchat");
                        rl_yes_chat.setVisibility(View.GONE);
                        ll_no_chat.setVisibility(View.VISIBLE);
                        // Removes a floating chat window left over from an earlier join, since its
                        // messages belong to a team the user is no longer in.
                        EasyWindowManager.recycleWindowByTag("MLChatTeamFragment");
                        KeyboardUtils.hideSoftInput(MaiySDKManager.getInstance().getActivity().getWindow());
                    }
                }
            }
        });
    }

    /**
     * Switches to the chat panel before the presenter answers; the answer arrives at
     * joinTeamsSuccess or joinTeamsFail.
     */
    private void load() {
        ll_no_chat.setVisibility(View.GONE);
        rl_yes_chat.setVisibility(View.VISIBLE);
        mPresenter.joinTeams();
    }

    /**
     * EventBus delivers String posts to this method on the main thread because of its name. The
     * exit event re-reads membership and drops bulletin state; the mention event opens the member
     * list for the current tid only once cluster info has arrived.
     */
    public void onEventMainThread(String string) {
        if (string.equals("退出群聊")) {
            initTeam();
            recyclings();
        }
        if ("艾特你了".equals(string) && teamBulletinInfo != null) {
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new TeamUserListFragment(teamBulletinInfo.getTid(), false, true));
        }
    }

    @Override
    public void joinTeamsSuccess(JoinTeamInfo joinTeamInfo) {
        // Tells other subscribers the user is now in the group, then loads the chat for the tid
        // the join returned.
        EventBus.getDefault().post("Ingroupchat");
        joinchat(joinTeamInfo.getTid());
    }

    @Override
    public void joinTeamsFail() {
    }

    /**
     * Minimum gap in milliseconds between two joinchat requests.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so the throttle is shared by every instance of this fragment. Example: a call at
     * 5000 ms passes and stores 5000; a call at 5600 ms is dropped (600 is not over 1000); a call
     * at 6001 ms passes.
     */
    public static long lastClickTime = 0;

    //获取群聊信息并加载聊天页
    private void joinchat(String tid) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            DataRequestUtil.getInstance(mContext).getClusterInfo(tid, new OnCallBackListener() {
                @Override
                public void callBack(Object object) {
                    teamBulletinInfo = (TeamBulletinInfo) object;
                    if (teamBulletinInfo != null) {
                        if (!StringUtil.isEmpty(teamBulletinInfo.getPack_serialcode())) {
                            // Shows the group gift popup only when the cluster carries a non-empty
                            // serial code.
                            DialogUtil.lmGroupGiftPop(teamBulletinInfo.getPack_serialcode(), mContext);
                        }
                        // Values are joined as they are, in the form imUrl + "/#/?tid=" + tid +
                        // "&account=" + account + "&token=" + token + "&username=" + name, so the
                        // page reads them from the hash route.
                        String URL = imUrl + "/#/?tid=" + tid + "&account=" + Yx_account + "&token=" + Yx_token + "&username=" + DataUtil.getUserName(mContext);

                        initViewa(URL);

                    }
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the bus from delivering events to a destroyed fragment, before the
        // view references are dropped.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        recycling();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void recycling() {
        rootView = null;
        mainActivity = null;
        bundle = null;
        tv_joinTeam = null;
        teamBulletinInfo = null;

        wv_view = null;
        tv_top = null;
        tv_jianpan = null;
        uploadFile = null;
        uploadFiles = null;
        parentPanel = null;
    }

    /**
     * Clears only the bulletin state, keeping the views, so the menu and the mention handler do
     * nothing until joinchat fetches cluster info again.
     */
    private void recyclings() {
        bundle = null;
        teamBulletinInfo = null;
    }

    private ProgressBar parentPanel;


    @SuppressLint("SetJavaScriptEnabled")
    private void initViewa(String URL) {
        tv_jianpan = rootView.findViewById(ResourceUtil.getId(mContext, "tv_jianpan"));
        wv_view = rootView.findViewById(ResourceUtil.getId(mContext, "wv_view"));
        tv_top = rootView.findViewById(ResourceUtil.getId(mContext, "tv_top"));
        parentPanel = rootView.findViewById(ResourceUtil.getId(mContext, "parentPanel"));
        parentPanel.setIndeterminateDrawable(SetThemeColorUtil.getLoadingDrawable(mContext));

        // The banner shows only when the announcement list is non-empty and its first item is
        // unread; setting the text here is what lets onPageFinished show it again later.
        if (teamBulletinInfo != null && teamBulletinInfo.getAnnouncement().getList().size() > 0 && !teamBulletinInfo.getAnnouncement().getList().get(0).isIs_read()) {
            tv_top.setVisibility(View.VISIBLE);
            tv_top.setText(teamBulletinInfo.getAnnouncement().getList().get(0).getTitle());
        }

        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the first announcement's details when there is one; in every case the tap
                // hides the banner and sets istopview.
                if (teamBulletinInfo != null && teamBulletinInfo.getAnnouncement().getList().size() > 0) {
                    TeamBulletinDetailsFragment teamBulletinFragment = new TeamBulletinDetailsFragment(teamBulletinInfo.getAnnouncement().getList().get(0), false);
                    MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(teamBulletinFragment);
                }
                istopview = true;
                tv_top.setVisibility(View.GONE);
            }
        });

        // Set before setupWebView, whose last client (the one that opens the bridge on the chat
        // page's start) is the one the web view keeps.
        wv_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlConection) {
                view.loadUrl(urlConection);
                return super.shouldOverrideUrlLoading(view, urlConection);
            }
        });
        handleSetting();
        setupWebView();
        wv_view.loadUrl(URL);


        View rootViews = getActivity().getWindow().getDecorView();
        // Runs on every layout of the decor view and estimates the keyboard as the part of the
        // screen below the visible window frame.
        rootViews.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1, so the first layout counts as a change unless the debounce skips it.
            // Example: with no keyboard (0) and a slop of 8 px, |0 - (-1)| = 1 < 8, so that layout
            // returns early and the spacer keeps its layout height.
            int mPreviousKeyboardHeight = -1;
            Rect r = new Rect();
            int mClosedGap = 0;
            // Touch slop in pixels, used as the smallest keyboard height change worth acting on.
            final int threshold = ViewConfiguration.get(getActivity()).getScaledTouchSlop(); // 防抖动阈值

            @Override
            public void onGlobalLayout() {
                if (getActivity() == null) {
                    return;
                }
                if (getActivity().getWindow() == null) {
                    return;
                }

                rootViews.getWindowVisibleDisplayFrame(r);
                int screenHeight = DisplayUtil.getScreenHeights(getActivity());
                // Example: screen height 2400 and visible frame bottom 1500 give keypadHeight 900.
                int keypadHeight = screenHeight - r.bottom;


                // 防抖动：如果高度变化小于阈值，跳过
                if (Math.abs(keypadHeight - mPreviousKeyboardHeight) < threshold) {
                    return;
                }

                int navBarHeight = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Forces the navigation bar visible with swipe-to-show behavior. Because this
                    // sets that behavior, isSystemUIVisible reports false on these versions
                    // whenever the controller exists, so hideNavigationBar runs after each change.
                    WindowInsetsController controller = getActivity().getWindow().getInsetsController();
                    if (controller != null) {
                        controller.show(WindowInsets.Type.navigationBars());
                        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    }
                    WindowInsets insets = getActivity().getWindow().getDecorView().getRootWindowInsets();
                    if (insets != null) {
                        // On these versions the bottom navigation-bar inset is taken as its
                        // height.
                        navBarHeight = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
                    }
                } else {
                    // Before API 30 the navigation bar height is estimated as the part of the
                    // screen below the visible frame, last measured while the keyboard was closed.
                    if (keypadHeight <= screenHeight / 6.0f) {
                        mClosedGap = keypadHeight;
                    }
                    navBarHeight = mClosedGap;
                }


                // 键盘高度有变化
                if (keypadHeight != mPreviousKeyboardHeight) {

                    ViewGroup.LayoutParams tvJianpanLayoutParams = tv_jianpan.getLayoutParams();
                    // Heights over a sixth of the screen count as an open keyboard. Example: on a
                    // 2400 px screen, anything over 400 px.
                    if (keypadHeight > screenHeight / 6.0f) {
                        // 键盘弹出
                        int orientation = getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
                            // 减去输入框高度和导航栏高度
                            tvJianpanLayoutParams.height = keypadHeight - DisplayUtil.dpToPx(getActivity(), 50) - navBarHeight;
                            Log.e("asdadasdasda", "getDecorViewInvisibleHeight: " + tvJianpanLayoutParams.height);
                        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                            // In landscape the spacer takes the full keyboard height, with no
                            // input bar or navigation bar subtracted.
                            tvJianpanLayoutParams.height = keypadHeight;
                        }
                    } else {
                        // 键盘收起
                        tvJianpanLayoutParams.height = 0;

                        wv_view.clearFocus(); // 清除WebView焦点
                    }


                    tv_jianpan.setLayoutParams(tvJianpanLayoutParams);
                    // Updated only after a real change, so the debounce above compares against the
                    // height last applied.
                    mPreviousKeyboardHeight = keypadHeight;
                }

                // 系统栏不可见时隐藏导航栏
                if (!isSystemUIVisible(rootViews)) {
                    DisplayUtil.hideNavigationBar(getActivity());
                }
            }
        });
    }

    /**
     * On API 30 and later, with a controller present, it compares the bars behavior with
     * swipe-to-show; otherwise it checks the legacy hide-navigation flag.
     */
    private boolean isSystemUIVisible(View decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = decorView.getWindowInsetsController();
            if (controller != null) {
                return controller.getSystemBarsBehavior() != WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE;
            }
        }
        return (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }


    /**
     * Must run before loadUrl: addJavascriptInterface takes effect from the next page load, so the
     * bridge must be in place before the chat page loads.
     */
    private void handleSetting() {
        WebSettings ws = wv_view.getSettings();
        ws.setSaveFormData(true);
        // 设置支持缩放
        ws.setSupportZoom(true);
        // 设置出现缩放工具
        ws.setBuiltInZoomControls(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setLoadWithOverviewMode(true);
        // 自适应屏幕
        ws.setUseWideViewPort(true);
        // 设置支持javascript
        ws.setJavaScriptEnabled(true);
        ws.setBlockNetworkImage(false);
        ws.setDomStorageEnabled(true);
        ws.setMediaPlaybackRequiresUserGesture(false);
        ws.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadsImagesAutomatically(true);
        // Keeps the page's saved form data and passwords in the web view.
        ws.setSavePassword(true);
        //JS在HTML里面设置的新窗口都会被单独打开
        ws.setSupportMultipleWindows(true);
        ws.setDatabaseEnabled(true);
        ws.setAllowFileAccess(true);     //设置可以访问文件
        ws.setDisplayZoomControls(false);
        ws.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // NARROW_COLUMNS is chosen on API 19 and later; NORMAL is used only below that.
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        } else {
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // https页面中允许加载http图片等媒体资源，不允许加载http脚本
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 注册供网页调用的接口
        wv_view.addJavascriptInterface(new JsToJava(), "raldeto");
    }

    /**
     * Configures rendering, long press and scrolling, asks for storage permission when not
     * granted, and installs the chrome client and the final web view client. Called only from
     * initViewa, after handleSetting.
     */
    public void setupWebView() {

        wv_view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // 获取存储permission
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // 设置可长按
        wv_view.setLongClickable(true);
        // 添加长按监听
        wv_view.setOnLongClickListener(v -> {
            return false;
        });
        // 设置滚动条淡出
        wv_view.setScrollbarFadingEnabled(true);
        // 设置滚动条
        wv_view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 启用绘制缓存
        wv_view.setDrawingCacheEnabled(true);
        // The next setWebViewClient call replaces this one, so its redirect and SSL handling do
        // not stay in effect.
        wv_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时不继续加载
                handler.cancel();
            }
        });
        wv_view.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    if (parentPanel != null) {
                        if (newProgress >= 95) {
                            parentPanel.setVisibility(View.GONE);
                        } else {
                            parentPanel.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    Log.e("WebUtils-----------", "");
                }

            }


            // For Android >= 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                uploadFiles = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, CHOOSE_REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }

            private void openFileChooseProcess() {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                startActivityForResult(Intent.createChooser(i, "选择文件"), CHOOSE_REQUEST_CODE);
            }


        });
        // The client that stays in effect; it keeps no SSL or URL override of its own, only the
        // start and finish hooks below.
        wv_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset on every page start, so navigating to another host turns the bridge off
                // before that page's scripts can call it.
                chatPageLoaded = isChatUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Shows the banner only when an unread bulletin's title was set; once the user has
                // tapped it, later page loads keep it hidden.
                if (!istopview && tv_top.length() > 0) {
                    tv_top.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Compares host (case-insensitive), scheme and port only, ignoring path, query and fragment.
     * Uri.getPort gives -1 when no port is written, so a page with an explicit :443 does not match
     * a base URL without one.
     */
    private boolean isChatUrl(String url) {
        if (url == null || imUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri chat = Uri.parse(imUrl);
        return chat.getHost() != null && chat.getHost().equalsIgnoreCase(page.getHost())
                && chat.getScheme() != null && chat.getScheme().equalsIgnoreCase(page.getScheme())
                && chat.getPort() == page.getPort();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CHOOSE_REQUEST_CODE && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    /**
     * Request code shared by the file chooser launches and onActivityResult.
     */
    private static final int CHOOSE_REQUEST_CODE = 0x9001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_REQUEST_CODE:
                    if (uploadFile != null) {
                        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }
                    if (uploadFiles != null) {
                        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;


                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }


    /**
     * Does nothing until cluster info has arrived. Otherwise it shows a menu with bulletins,
     * settings and the floating window, each entry dismissing the menu after acting, and
     * dismissing the menu resets the window alpha to 1.
     */
    public void showTypeDialog() {
        if (teamBulletinInfo == null) return;
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "ml_chat_other"), null);
        TextView tv_gonggao = view.findViewById(ResourceUtil.getId(mContext, "tv_gonggao"));
        TextView tv_shezhi = view.findViewById(ResourceUtil.getId(mContext, "tv_shezhi"));
        TextView tv_xiaochuang = view.findViewById(ResourceUtil.getId(mContext, "tv_xiaochuang"));

        PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置popupWindow焦点（这样其他控件将不会响应事件）
        popupWindow.setFocusable(true);
        // Lets a touch outside the popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        tv_gonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TeamBulletinFragment teamBulletinFragment = new TeamBulletinFragment(teamBulletinInfo.getTid(), false);
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(teamBulletinFragment);
                popupWindow.dismiss();
            }
        });
        tv_shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new TeamSettingFragment(teamBulletinInfo.getTid()));
                popupWindow.dismiss();
            }
        });
        tv_xiaochuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getxiaochuang();
                popupWindow.dismiss();
            }
        });


        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);

        // Offsets are pixels: 120 left of and 20 below the anchor.
        popupWindow.showAsDropDown(tv_setup, -120, 20);
    }

    /**
     * With no window tagged "MLChatTeamFragment", it fetches the cluster's messages and builds a
     * floating window listing them; with one already present it only collapses the drawer. The tag
     * is how initTeam, setGiftDialog and the bridge find this window.
     */
    private void getxiaochuang() {
        EasyWindow easyWindowm = EasyWindowManager.findWindowInstanceByTag("MLChatTeamFragment");
        if (easyWindowm == null) {
            DataRequestUtil.getInstance(mContext).getClusterMsg(teamBulletinInfo.getTid(), new OnCallBackListener() {
                @Override
                public void callBack(Object object) {
                    MlChatMessage mlChatMessage = (MlChatMessage) object;
                    // Created here and used later: the bridge parses page messages with gson, and
                    // xianshi restores chatMessageDraggable as the move rule after shrinking.
                    gson = new Gson();
                    chatMessageDraggable = new ChatMessageDraggable();
                    // The resize rule calls back with the window, which is then shrunk through
                    // xianshi.
                    RatioResizeDraggable resizeDraggable = new RatioResizeDraggable(new ObjectCallBack() {
                        @Override
                        public void getCallBack(Object object) {
                            EasyWindow easyWindow = (EasyWindow) object;
                            xianshi(easyWindow, (ImageView) easyWindow.findViewById(ResourceUtil.getId(getActivity(), "iv_draggable")));
                        }
                    });

                    EasyWindow.with(getActivity())
                            .setContentView(ResourceUtil.getLayoutId(getActivity(), "ml_window_chat"))
                            .setWindowAnim(ResourceUtil.getStyleId(getActivity(), "MlGiftDialogAnimStyle"))
                            .setWindowTag("MLChatTeamFragment")
                            .setWindowLocation(Gravity.START | Gravity.TOP, 0, 150)
                            .setWindowDraggableRule(new ChatMessageDraggable())
                            .setOnClickListenerByView(ResourceUtil.getId(getActivity(), "iv_close"), new OnWindowViewClickListener<ImageView>() {
                                @Override
                                public void onClick(EasyWindow<?> easyWindow, ImageView view) {
                                    // The close button closes both easyWindowc, when set, and this
                                    // window.
                                    if (easyWindowc != null) {
                                        easyWindowc.recycle();
                                    }
                                    easyWindow.recycle();
                                }
                            })
                            .setOnClickListenerByView(ResourceUtil.getId(getActivity(), "tv_input"), new OnWindowViewClickListener<TextView>() {
                                @Override
                                public void onClick(EasyWindow<?> easyWindow, TextView view) {
                                    // The input popup opens with the stored draft; its second
                                    // callback writes every change back to edtContent for the next
                                    // opening.
                                    mlChatInputPopup = (MlChatInputPopup) new XPopup.Builder(getActivity())
                                            .isDestroyOnDismiss(true)
                                            .moveUpToKeyboard(true)
                                            .hasStatusBar(true)
                                            .hasShadowBg(false)
                                            .autoOpenSoftInput(true)
                                            .hasNavigationBar(true)
                                            .autoFocusEditText(true)
                                            .setPopupCallback(new XPopupCallback() {
                                                @Override
                                                public void onCreated(BasePopupView popupView) {
                                                }

                                                @Override
                                                public void beforeShow(BasePopupView popupView) {

                                                }

                                                @Override
                                                public void onShow(BasePopupView popupView) {

                                                }

                                                @Override
                                                public void onDismiss(BasePopupView popupView) {

                                                }

                                                @Override
                                                public void beforeDismiss(BasePopupView popupView) {
                                                }

                                                @Override
                                                public boolean onBackPressed(BasePopupView popupView) {
                                                    return false;
                                                }

                                                @Override
                                                public void onKeyBoardStateChanged(BasePopupView popupView, int height) {
                                                    // The first positive keyboard height marks it open;
                                                    // when it later falls below 10 while the popup is
                                                    // showing, the popup is dismissed, so hiding the
                                                    // keyboard also closes the input.
                                                    if (height > 0) {
                                                        isPopshow = true;
                                                    }
                                                    if (isPopshow && popupView.isShow() && height < 10) {
                                                        popupView.dismiss();
                                                        isPopshow = false;
                                                    }
                                                }

                                                @Override
                                                public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

                                                }

                                                @Override
                                                public void onClickOutside(BasePopupView popupView) {

                                                }
                                            })
                                            .asCustom(new MlChatInputPopup(getActivity(),
                                                    teamBulletinInfo.getTid(),
                                                    edtContent,
                                                    new ObjectCallBack() {
                                                        @Override
                                                        public void getCallBack(Object object) {
                                                        }
                                                    },
                                                    new ObjectCallBack() {
                                                        @Override
                                                        public void getCallBack(Object object) {
                                                            edtContent = (String) object;
                                                        }
                                                    }
                                            ));
                                    mlChatInputPopup.show();
                                }
                            })
                            .setOnClickListenerByView(ResourceUtil.getId(getActivity(), "iv_draggable"), new OnWindowViewClickListener<ImageView>() {
                                @Override
                                public void onClick(EasyWindow<?> easyWindow, ImageView view) {

                                    // A visible drag_top means the window is in resize mode: a tap
                                    // shrinks it. Otherwise it widens the touch layer to full
                                    // width, shows themed resize handles and the tip, and swaps
                                    // the move rule for the resize rule on the side handles.
                                    if (easyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_top")).getVisibility() == View.VISIBLE) {//缩小
                                        xianshi(easyWindow, view);
                                    } else {//放大
                                        LinearLayout ll_touch_true = easyWindow.findViewById(ResourceUtil.getId(getActivity(), "ll_touch_true"));
                                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_touch_true.getLayoutParams();
                                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                        ll_touch_true.setLayoutParams(params);
                                        easyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_top")).setBackgroundColor(Color.parseColor(SetThemeColorUtil.getThemeColorStr(mContext)));
                                        easyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_bottom")).setBackgroundColor(Color.parseColor(SetThemeColorUtil.getThemeColorStr(mContext)));
                                        easyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_right_j")).setBackgroundColor(Color.parseColor(SetThemeColorUtil.getThemeColorStr(mContext)));
                                        easyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_left_j")).setBackgroundColor(Color.parseColor(SetThemeColorUtil.getThemeColorStr(mContext)));
                                        easyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_top")).setVisibility(View.VISIBLE);
                                        easyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_bottom")).setVisibility(View.VISIBLE);
                                        easyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_right_j")).setVisibility(View.VISIBLE);
                                        easyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_left_j")).setVisibility(View.VISIBLE);
                                        easyWindow.findViewById(ResourceUtil.getId(getActivity(), "tv_tips")).setVisibility(View.VISIBLE);
                                        SetThemeColorUtil.setCircle(mContext, easyWindow.findViewById(ResourceUtil.getId(getActivity(), "tv_tips")));
                                        resizeDraggable.start(easyWindow);
                                        SetThemeColorUtil.setChatIcon(mContext, view);
                                        easyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_right")).setOnTouchListener(resizeDraggable);
                                        easyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_left")).setOnTouchListener(resizeDraggable);
                                        easyWindow.setWindowDraggableRule(resizeDraggable);
                                    }
                                }
                            })
                            .show();
                    // The true flag makes setGiftDialog create the list and adapter on this first
                    // fill.
                    setGiftDialog(mlChatMessage, true);
                }
            });
        } else {
            // Tapping the entry while the window is already open only collapses the drawer.
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.putAway(0, "");
        }
    }

    /**
     * With diyi true it creates the list's layout manager and adapter, then appends the messages
     * and scrolls to the last one after layout. Its show callback scales fonts by window width
     * over 220 dp; example: a 660 px window with 220 dp = 440 px gives 1.5, so a size of 24
     * becomes 36. The drawer is collapsed even when no window is found.
     */
    private void setGiftDialog(MlChatMessage mlChatMessage, boolean diyi) {
        EasyWindow easyWindows = EasyWindowManager.findWindowInstanceByTag("MLChatTeamFragment");
        if (easyWindows != null) {
            if (diyi) {
                rlv_messagr = (RecyclerView) easyWindows.findViewById(ResourceUtil.getId(getActivity(), "rlv_messagr"));
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                rlv_messagr.setLayoutManager(linearLayoutManager);
                mlChatMessageAdapter = new MLChatMessageAdapter(getActivity(), new OnCallBackListener() {
                    @Override
                    public void callBack(Object object) {
                    }
                });
                rlv_messagr.setAdapter(mlChatMessageAdapter);
            }
            mlChatMessageAdapter.addData(mlChatMessage.getList());
            // Posting waits until the list has laid out the new items before scrolling to the end.
            rlv_messagr.post(() -> {
                int lastPosition = mlChatMessageAdapter.getItemCount() - 1;
                if (lastPosition >= 0) {
                    rlv_messagr.scrollToPosition(lastPosition);
                }
            });
            easyWindows.setOnWindowLifecycleCallback(new OnWindowLifecycleCallback() {
                @Override
                public void onWindowShow(EasyWindow<?> window) {
                    int width = window.getWindowViewWidth();
                    float scaleXx = (float) width / DisplayUtil.dp2px(mContext, 220);
                    float nameNewSize = mlChatMessageAdapter.NameTextsize() * scaleXx;
                    float contentNewSize = mlChatMessageAdapter.contentNewSize() * scaleXx;
                    mlChatMessageAdapter.update(nameNewSize, contentNewSize);
                    TextView tv_input = window.findViewById(ResourceUtil.getId(getActivity(), "tv_input"));
                    TextView tv_tips = window.findViewById(ResourceUtil.getId(getActivity(), "tv_tips"));
                    tv_input.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentNewSize);
                    tv_tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentNewSize);
                }
            });
        }
        MaiySDKManager.getInstance(getActivity()).drawerPopupView.putAway(0, "");
    }

    //缩小
    private void xianshi(EasyWindow<?> easyWindow, ImageView view) {
        easyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_right_j")).setVisibility(View.GONE);
        easyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_left_j")).setVisibility(View.GONE);
        easyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_top")).setVisibility(View.GONE);
        easyWindow.findViewById(ResourceUtil.getId(getActivity(), "drag_bottom")).setVisibility(View.GONE);
        easyWindow.findViewById(ResourceUtil.getId(getActivity(), "tv_tips")).setVisibility(View.GONE);
        view.setImageResource(ResourceUtil.getMipapId(getActivity(), "ml_chat_draggable_w"));
        rlv_messagr.post(() -> {
            if (mlChatMessageAdapter != null) {
                int lastPosition = mlChatMessageAdapter.getItemCount() - 1;
                if (lastPosition >= 0) {
                    rlv_messagr.scrollToPosition(lastPosition);
                }
            }
        });

        LinearLayout ll_touch_true = easyWindow.findViewById(ResourceUtil.getId(getActivity(), "ll_touch_true"));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_touch_true.getLayoutParams();
        params.width = 0;
        ll_touch_true.setLayoutParams(params);
        easyWindow.setWindowDraggableRule(chatMessageDraggable);

    }


    /**
     * Methods page script can call. Each one returns at once unless the current page matches
     * imUrl.
     */
    public class JsToJava {
        @JavascriptInterface
        public void trade(String id) {
            if (!chatPageLoaded) {
                return;
            }
            HashMap<String, Object> map4 = new HashMap<>();
            map4.put("tradeId", id);
            JumpGameBoxUtil.jumpGameBox(mContext, "trade_detail", "com.gznb.game.ui.main.activity.TradeDetailActivity", map4);
        }

        @JavascriptInterface
        public void getChatItemMessage(String message) {
            if (!chatPageLoaded) {
                return;
            }
            EasyWindow easyWindowm = EasyWindowManager.findWindowInstanceByTag("MLChatTeamFragment");
            if (easyWindowm != null) {
                MlChatWebViewMessage mlChatMessages = gson.fromJson(message, MlChatWebViewMessage.class);
                if (!idService.equals(mlChatMessages.getIdServer())) {
                    MlChatMessage.ListBean mlChatMessage1 = new MlChatMessage.ListBean();
                    mlChatMessage1.setBody(mlChatMessages.getText());
                    mlChatMessage1.setIcon(StringUtil.isEmpty(mlChatMessages.getExt()) ? "" : mlChatMessages.getExt());
                    mlChatMessage1.setFrom_nick(mlChatMessages.getFromNick());
                    idService = !StringUtil.isEmpty(mlChatMessages.getIdServer()) ? mlChatMessages.getIdServer() : "";
                    // Bridge calls arrive off the UI thread, so the adapter update and scroll are
                    // moved to it.
                    getActivity().runOnUiThread(() -> {
                        mlChatMessageAdapter.update(mlChatMessage1);
                        rlv_messagr.post(() -> {
                            int lastPosition = mlChatMessageAdapter.getItemCount() - 1;
                            if (lastPosition >= 0) {
                                rlv_messagr.smoothScrollToPosition(lastPosition);
                            }
                        });
                    });
                }
            }
        }

        @JavascriptInterface
        public void activity(String id) {
            if (!chatPageLoaded) {
                return;
            }
            // Opens the activity details page with type "4" for the given id.
            MLActivityDetailsFragment mlActivityDetailsFragment = new MLActivityDetailsFragment(0, "4", id);
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(mlActivityDetailsFragment);
        }

        @JavascriptInterface
        public void strategy(String id) {
            if (!chatPageLoaded) {
                return;
            }
            // Opens the same details page as activity, with type "0".
            MLActivityDetailsFragment mlActivityDetailsFragment = new MLActivityDetailsFragment(0, "0", id);
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(mlActivityDetailsFragment);
        }

        @JavascriptInterface
        public void boxStrategy(String id) {
            if (!chatPageLoaded) {
                return;
            }
            // Opens the community details screen with titleType "2" and the given id.
            HashMap<String, Object> map = new HashMap<>();
            map.put("titleType", "2");
            map.put("id", id);
            JumpGameBoxUtil.jumpGameBox(mContext, "community_details", "com.gznb.game.ui.manager.activity.CommunityDetails", map);
        }
    }

}
