/*
 * Builds a full-screen overlay panel over the host Activity's decor view and drives it. The panel
 * holds a tab bar and a content area whose pages are platform Fragments, added, shown and hidden
 * through transactions. One shared instance keeps the overlay, its views, the adapters, the page
 * stack and a weak reference to the Activity, so init must run before any other method reads those
 * fields. Tab choices, pushed pages and back steps all edit mListFragment, whose last entry is
 * treated as the page on top. In landscape the panel slides between left and right and reacts to
 * rotation through a display listener. Showing and hiding trade places with the floating ball and
 * input monitoring, and cleanup tears everything down and drops the shared instance.
 */
package com.raldeto.maiysdk.Manager;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennono.gminputdetection.GmtTool;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.ui.adapter.MLMainNavAdapter;
import com.raldeto.maiysdk.ui.fragment.MLMainActivityAndOpenServerFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainCommunicationFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainMineFragment;
import com.raldeto.maiysdk.ui.fragment.MLWelfareFragment;
import com.raldeto.maiysdk.util.ClickUtils;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DealViewUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.window.EasyWindow;
import com.raldeto.maiysdk.util.window.EasyWindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 主容器弹窗管理器
 * <p>
 * 以全屏FrameLayout覆盖在Activity上层，
 * 包含导航栏 + Fragment内容区的完整容器，负责Fragment管理和UI逻辑。
 */
public class MLMainActivityPopManager implements View.OnClickListener {
    
    /**
     * Created lazily by getInstance and reset to null by cleanup, so the first getInstance after
     * cleanup builds a new manager.
     */
    private static MLMainActivityPopManager instance;
    
    /**
     * Set only when the view tree is first built; most methods dereference it without a null
     * check, so they expect the Activity to stay alive between init and cleanup.
     */
    private WeakReference<Activity> activityRef;
    
    // 容器：全屏FrameLayout，覆盖在Activity的DecorView上
    private FrameLayout container;
    
    // contentView：容器中实际的内容区域
    private View contentView;

    private RelativeLayout rl;//渐隐层
    private LinearLayout ll;//真实的layout
    /**
     * Only the set matching the orientation at init time is filled: rv_nav in portrait, the two
     * side bars and img_switch in landscape; the others stay null.
     */
    private RecyclerView rv_nav;
    private RecyclerView rv_navLeft;
    private RecyclerView rv_navRight;
    private ImageView img_switch;
    private ImageView img_emptyGuide;

    private MLMainNavAdapter navAdapter;
    private MLMainNavAdapter navAdapterLeft;
    private MLMainNavAdapter navAdapterRight;

    /**
     * Page stack whose last element is the visible page for onResume, switchNavUI, addFragment and
     * removeLastFragment. Selecting a tab again moves its fragment to the end instead of adding it
     * twice. It is empty until setTabSelection runs, and reading the top of an empty list throws.
     */
    private List<Fragment> mListFragment = new ArrayList<>();
    private MLMainMineFragment mineFragment;
    private MLWelfareFragment mlWelfareFragment;
    private MLMainCommunicationFragment mlMainCommunicationFragment;
    private MLMainActivityAndOpenServerFragment activityFragment;
    /**
     * Shared by every method that begins a transaction and overwritten each time, so it holds
     * nothing meaningful between calls.
     */
    private FragmentTransaction transaction;
    /**
     * Time of the last accepted side-switch tap, compared with BaseConstants.animDuration in
     * onClick.
     */
    private long clickTime = 0;
    /**
     * Last tab index reported by a nav adapter callback; -1 until a tab is tapped.
     */
    private int index = -1;

    /**
     * Unlike activityRef, this strong reference is replaced on every init call, and hideRunnable
     * checks it.
     */
    private Activity activity;

    private MaiySDKManager maiySDKManager;
    
    // 弹窗显示状态
    private boolean isShowing = false;
    
    // Handler用于竖屏时延迟隐藏底部导航栏
    private Handler handler = new Handler();

    // 方向变化监听及其注册所在的DisplayManager，cleanup()时注销
    private DisplayManager displayManager;
    /**
     * Registered in initEvent and unregistered in cleanup through the same DisplayManager.
     */
    private DisplayManager.DisplayListener mDisplayListener;

    /**
     * Synchronized so that two first calls racing each other still create only one instance.
     */
    public static synchronized MLMainActivityPopManager getInstance() {
        if (instance == null) {
            instance = new MLMainActivityPopManager();
        }
        return instance;
    }

    /**
     * 初始化入口
     * @param activity 当前宿主Activity
     */
    public void init(Activity activity) {
        // The view tree is built only while container is null, meaning on the first call or after
        // cleanup. A later init with another Activity updates this field but leaves the overlay
        // attached to the earlier one.
        this.activity = activity;
        if (container == null) {
            activityRef = new WeakReference<>(activity);
            createContentView();
            initView();
        }
    }

    /**
     * 创建内容视图并添加到Activity的DecorView上方（全屏覆盖）
     */
    private void createContentView() {
        Activity activity = activityRef.get();
        if (activity == null) return;
        // 创建外层容器（全屏FrameLayout，作为弹窗根view）
        container = new FrameLayout(activity);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // 将容器添加到Activity的DecorView（全屏覆盖）
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Added as the decor view's last child, so it draws above the Activity's own content.
        decorView.addView(container);
        // 创建内容视图
        contentView = View.inflate(activity, ResourceUtil.getLayoutId(activity, "ml_activity_main"), null);
        // Inflated with a null root and then added, so its layout params come from the FrameLayout
        // container.
        container.addView(contentView);
    }

    /**
     * Order matters here: views are found before listeners are bound. Tab 1 is selected before
     * onResume, which reads the top of mListFragment and would throw on an empty list. The call
     * ends by showing the overlay through requestUnid.
     */
    public void initView() {
        initViews();
        initEvent();
        setTabSelection(1);
        onResume();
        // 请求游戏库数据
        requestGameBoxData();
        // 自动弹出
        requestUnid();
    }

    public void initViews() {
        Activity activity = activityRef.get();
        maiySDKManager = MaiySDKManager.getInstance(activity);
        // activity.findViewById can reach these views only because createContentView has already
        // attached contentView to the decor view.
        img_emptyGuide = activity.findViewById(ResourceUtil.getId(activity, "img_emptyGuide"));
        rl = activity.findViewById(ResourceUtil.getId(activity, "rl"));
        ll = activity.findViewById(ResourceUtil.getId(activity, "ll"));
        //设置横纵
        if (activity.getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) { //横屏
            img_switch = activity.findViewById(ResourceUtil.getId(activity, "img_switch"));
            rv_navLeft = activity.findViewById(ResourceUtil.getId(activity, "rv_navLeft"));
            rv_navRight = activity.findViewById(ResourceUtil.getId(activity, "rv_navRight"));
            initNavLand();
        } else {
            rv_nav = activity.findViewById(ResourceUtil.getId(activity, "rv_nav"));
            initNav();
        }
    }

    /**
     * Reflects the last showImmediately or hideImmediately call.
     */
    public boolean isShowing() {
        Log.e("asxasxasxas","onFloatBallClick: 444444444"+isShowing);
        return isShowing;
    }

    /**
     * 切换显示/隐藏状态（不使用动画）
     */
    public void toggle() {
        if (isShowing) {
            hideImmediately();
        } else {
            showImmediately();
        }
    }
    
    /**
     * 初始化事件：布局点击监听、方向切换按钮和方向变化监听
     */
    private void initEvent() {
        // 手动点击 rl（渐隐层）自动关闭弹出框
        rl.setOnClickListener(this);//点出去
        // onClick acts only on the ids of rl and img_switch, so a tap registered on ll triggers
        // nothing here.
        ll.setOnClickListener(this);//点在菜单
        //横屏的切换
        Activity activity = activityRef.get();
        
        // img_switch is looked up only in landscape, so its listener is bound only then.
        if(activity.getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
            img_switch.setOnClickListener(this);
        }
        mDisplayListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int i) {
            }

            @Override
            public void onDisplayRemoved(int i) {
            }

            @Override
            public void onDisplayChanged(int i) {
                // On any display change the current rotation is read. Rotations of 90 and 270
                // degrees re-run switchUI so the panel re-applies its left or right placement; 0
                // and 180 do nothing.
                if (activityRef != null) {
                    Activity activity = activityRef.get();
                    
                    int orientation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay().getRotation();
                    switch (orientation) {
                        case Surface.ROTATION_0: //手机处于正常状态
                            break;
                        case Surface.ROTATION_90: //手机横向，正面朝左
                            switchUI();
                            break;
                        case Surface.ROTATION_180: //手机倒置

                            break;
                        case Surface.ROTATION_270://手机横变，正面朝右
                            switchUI();
                            break;
                    }
                }
            }
        };
        displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        // The no-argument Handler binds to the Looper of the thread that calls init, and listener
        // callbacks arrive there.
        displayManager.registerDisplayListener(mDisplayListener, new Handler());
    }

    /**
     * 请求自动弹出，弹出框配置
     */
    private void requestUnid() {
        // The request goes out through DataRequestUtil, and the overlay is shown at once without
        // waiting for a response.
        Activity activity = activityRef.get();
        DataRequestUtil.getInstance(activity).requestUnid(activity);
        // 自动 显示Manager
        showImmediately();
    }

    /**
     * 根据传入的index参数来设置选中的tab页
     */
    public void setTabSelection(int index) {
        // Each page in the stack is hidden in its own committed transaction, then a new
        // transaction adds or shows the chosen page. Example: with stack [welfare], choosing 0
        // hides welfare, adds mine and gives [welfare, mine]. Choosing 1 again hides both, shows
        // welfare and gives [mine, welfare].
        hideFragments();
        Activity activity = activityRef.get();
        FragmentManager fragmentManager = activity.getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        switch (index) {
            case 0: //我的
                if (mineFragment == null) {
                    mineFragment = new MLMainMineFragment();
                    transaction.add(ResourceUtil.getId(activity, "fl"), mineFragment);
                    mListFragment.add(mineFragment);
                } else {
                    transaction.show(mineFragment);
                    mineFragment.requestData();
                    //重复显示，移到末尾
                    mListFragment.remove(mineFragment);
                    mListFragment.add(mineFragment);
                }
                break;
            case 1: //福利
                // When DataUtil.ischat() is true, the communication page is created with its nav
                // hidden but is not pushed onto mListFragment, so hideFragments skips it. A later
                // tab 2 takes the else branch, un-hides its nav, shows it and appends it to the
                // stack.
                if (DataUtil.ischat() && mlMainCommunicationFragment == null) {
                    mlMainCommunicationFragment = new MLMainCommunicationFragment();
                    transaction.add(ResourceUtil.getId(activity, "fl"), mlMainCommunicationFragment);
                    mlMainCommunicationFragment.setNavHidden(true);
                }
                if (mlWelfareFragment == null) {
                    mlWelfareFragment = new MLWelfareFragment();
                    transaction.add(ResourceUtil.getId(activity, "fl"), mlWelfareFragment);
                    mListFragment.add(mlWelfareFragment);
                } else {
                    transaction.show(mlWelfareFragment);
                    mListFragment.remove(mlWelfareFragment);
                    mListFragment.add(mlWelfareFragment);
                }
                break;
            case 2: //交流
                if (mlMainCommunicationFragment == null) {
                    mlMainCommunicationFragment = new MLMainCommunicationFragment();
                    transaction.add(ResourceUtil.getId(activity, "fl"), mlMainCommunicationFragment);
                    mListFragment.add(mlMainCommunicationFragment);
                } else {
                    mlMainCommunicationFragment.setNavHidden(false);
                    transaction.show(mlMainCommunicationFragment);
                    mListFragment.remove(mlMainCommunicationFragment);
                    mListFragment.add(mlMainCommunicationFragment);
                }
                break;
            case 3: //活动/开服
                if (activityFragment == null) {
                    activityFragment = new MLMainActivityAndOpenServerFragment();
                    transaction.add(ResourceUtil.getId(activity, "fl"), activityFragment);
                    mListFragment.add(activityFragment);
                } else {
                    transaction.show(activityFragment);
                    mListFragment.remove(activityFragment);
                    mListFragment.add(activityFragment);
                }
                break;
        }
        // commit queues the transaction; it runs later on the main thread.
        transaction.commit();
        // 这里必须拿回焦点，否则点击子控件无效
        rl.requestFocus();
        rl.bringToFront();//在最前边 ，转动时会走到其他地方
    }

    /**
     * 切换UI
     */
    private void switchUI() {
        // BaseConstants.getPosition() true means the right side. The two branches differ only in
        // the boolean passed to DealViewUtil and SetThemeColorUtil, and everything is skipped once
        // ll is null after cleanup.
        Activity activity = activityRef.get();
        
        if (BaseConstants.getPosition()) { // 右侧
            if (ll != null) {
                DealViewUtil.setView(activity, ll, true);
                if (img_switch != null) {
                    DealViewUtil.setViewArrow(activity, ll, img_switch, true);
                    SetThemeColorUtil.setActivitySwitch(activity, img_switch, true);
                }
                if (img_emptyGuide != null) {
                    DealViewUtil.setTipsView(activity, img_emptyGuide, true);
                }
                switchNavUI();
            }
        } else { // 左侧
            if (ll != null) {
                DealViewUtil.setView(activity, ll, false);
                if (img_switch != null) {
                    DealViewUtil.setViewArrow(activity, ll, img_switch, false);
                    SetThemeColorUtil.setActivitySwitch(activity, img_switch, false);
                }
                if (img_emptyGuide != null) {
                    DealViewUtil.setTipsView(activity, img_emptyGuide, false);
                }
                switchNavUI();
            }
        }
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     */
    private void hideFragments() {
        // 遍历集合隐藏存在的fragment防止重叠
        Activity activity = activityRef.get();
        // One transaction per page; an empty stack commits nothing.
        for (Fragment frag : mListFragment) {
            transaction = activity.getFragmentManager().beginTransaction();
            transaction.hide(frag).commit();
        }
    }

    /**
     * 请求游戏库数据
     */
    private void requestGameBoxData() {
        Activity activity = activityRef.get();
        // The callback body is empty, so the response is not consumed here.
        DataRequestUtil.getInstance(activity).requestGameBoxData(activity, new OnCallBackListener() {
            @Override
            public void callBack(Object data) {
            }
        });
    }

    /**
     * 显示时调用
     */
    public void onResume() {
        Activity activity = activityRef.get();
        
        // Marks the SDK manager as open while the panel is on screen.
        maiySDKManager.isOpen = true;
        if (activity.getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
            switchUI();
        }
        transaction = activity.getFragmentManager().beginTransaction();
        // Re-shows the top of the stack, which needs at least one page already selected.
        transaction.show(mListFragment.get(mListFragment.size() - 1));
        transaction.commit();
    }
    
    @Override
    public void onClick(View v) {
        Activity activity = activityRef.get();
        
        // Switch taps are debounced: a tap within animDuration milliseconds of the last accepted
        // one is dropped, so a new slide cannot start mid-animation. The stored position is
        // flipped before togglePosition reads it.
        if (activity.getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE && img_switch.getId() == v.getId()) {
            // 防止快速点击
            if ((System.currentTimeMillis() - clickTime) > BaseConstants.animDuration) {
                clickTime = System.currentTimeMillis();
                BaseConstants.setPosition(!BaseConstants.getPosition());
                togglePosition();
            }
        }
        
        // Dismissal goes ahead only when ClickUtils.isFastClick() returns true.
        if (rl.getId() == v.getId()) { // 点击透明帮助收起
            if (!ClickUtils.isFastClick()) return;
            putAway(0, "");
        }
    }
    
    /**
     * 收起弹窗
     *
     * @param type 0 为点击渐隐层收起
     * @param key  key
     */
    public void putAway(int type, String key) {
        // 隐藏主弹窗，若存在团队弹窗则将其重新显示
        if (type == 0) {
            // Any type other than 0 leaves the panel as it is.
            hideImmediately();
            // After hiding, a window registered under the tag "MLChatTeamFragment" is shown again
            // if EasyWindowManager still holds one.
            EasyWindow mTeamEasyWindow = EasyWindowManager.findWindowInstanceByTag("MLChatTeamFragment");
            if (mTeamEasyWindow != null) {
                EasyWindowManager.showWindowByTag("MLChatTeamFragment");
            }
        }
    }
    
    /**
     * 横屏时根据当前页面和位置切换左/右导航栏的显示
     */
    private void switchNavUI() {
        // Exceptions are caught and printed, for example from an empty stack or from side bars
        // that are null after cleanup. Portrait returns before any bar is touched.
        try {
            Activity activity = activityRef.get();
            
            if (activity.getResources().getConfiguration().orientation != ORIENTATION_LANDSCAPE) return;
            
            // The four checks cover the four tab page classes. Any other page pushed by
            // addFragment hides both side bars. For a tab page, position true shows the right bar
            // and false the left one.
            if ((mListFragment.get(mListFragment.size() - 1) instanceof MLMainMineFragment) ||
                    (mListFragment.get(mListFragment.size() - 1) instanceof MLWelfareFragment) ||
                    (mListFragment.get(mListFragment.size() - 1) instanceof MLMainCommunicationFragment) ||
                    (mListFragment.get(mListFragment.size() - 1) instanceof MLMainActivityAndOpenServerFragment)) {
                if (BaseConstants.getPosition()) {
                    rv_navLeft.setVisibility(View.GONE);
                    rv_navRight.setVisibility(View.VISIBLE);
                } else {
                    rv_navLeft.setVisibility(View.VISIBLE);
                    rv_navRight.setVisibility(View.GONE);
                }
            } else {
                rv_navLeft.setVisibility(View.GONE);
                rv_navRight.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 初始化导航栏（横屏）
     */
    private void initNavLand() {
        // The index of each label matches the setTabSelection cases 0 to 3. The fourth label
        // differs from portrait, but both select case 3.
        List<String> mListNav = new ArrayList<>();
        mListNav.add("我的");
        mListNav.add("福利");
        mListNav.add("交流");
        mListNav.add("返利");//活动、开服信息
        
        Activity activity = activityRef.get();
        
        // 横屏-左
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_navLeft.setLayoutManager(layoutManager);
        // Both side adapters use the same callback body, so a tap on either bar updates both to
        // the same index before the page switches.
        navAdapterLeft = new MLMainNavAdapter(activity, mListNav, true, new OnCallBackListener() {
            @Override
            public void callBack(Object data) {
                index = (int) data;
                navAdapterRight.updata(index);
                navAdapterLeft.updata(index);
                setTabSelection(index);
            }
        });
        rv_navLeft.setAdapter(navAdapterLeft);
        // 横屏-右
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rv_navRight.setLayoutManager(layoutManager2);
        navAdapterRight = new MLMainNavAdapter(activity, mListNav, true, new OnCallBackListener() {
            @Override
            public void callBack(Object data) {
                index = (int) data;
                navAdapterRight.updata(index);
                navAdapterLeft.updata(index);
                setTabSelection(index);
            }
        });
        rv_navRight.setAdapter(navAdapterRight);
    }
    
    /**
     * 初始化导航栏（竖屏）
     */
    private void initNav() {
        List<String> mListNav = new ArrayList<>();
        mListNav.add("我的");
        mListNav.add("福利");
        mListNav.add("交流");
        mListNav.add("活动");
        
        Activity activity = activityRef.get();
        
        // Four columns place the four tabs in a single row.
        GridLayoutManager glm = new GridLayoutManager(activity, 4);
        glm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_nav.setLayoutManager(glm);
        navAdapter = new MLMainNavAdapter(activity, mListNav, false, new OnCallBackListener() {
            @Override
            public void callBack(Object data) {
                index = (int) data;
                navAdapter.updata(index);
                setTabSelection(index);
            }
        });
        rv_nav.setAdapter(navAdapter);
    }
    
    /**
     * 切换位置
     */
    private void togglePosition() {
        // The slide distance is the screen width minus 400dp, signed by the new side. Example: a
        // 2400 px wide screen at density 3 gives 400dp = 1200 px, so end is 1200 when moving right
        // and -1200 when moving left. onClick has already flipped the position.
        int end = 0;
        int start = 0;
        
        Activity activity = activityRef.get();
        
        if (BaseConstants.getPosition()) {
            end = DisplayUtil.getScreenWidth(activity) - DisplayUtil.dip2px(400f, activity);
        } else {
            end = -(DisplayUtil.getScreenWidth(activity) - DisplayUtil.dip2px(400f, activity));
        }
        
        // 先切换UI，倒置导航栏
        switchNavUI();
        
        // The animation moves only the drawn image of ll. At the end, clearAnimation snaps it back
        // and switchUI lays it out for real on the new side.
        Animation translateAnimation = new TranslateAnimation(start, end, 0, 0);
        translateAnimation.setDuration(BaseConstants.animDuration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        ll.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                ll.clearAnimation();
                switchUI();
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    
    /**
     * 添加Fragment
     */
    public void addFragment(Fragment fragment) {
        // Pushes any page: everything is hidden, then the new page is added into the "fl"
        // container and appended. Side bars are updated, and in portrait the bottom bar is hidden
        // 100 ms later through hideRunnable.
        hideFragments();
        Activity activity = activityRef.get();
        transaction = activity.getFragmentManager().beginTransaction();
        transaction.hide(mListFragment.get(mListFragment.size() - 1))
                .add(ResourceUtil.getId(activity, "fl"), fragment)
                .commit();
        mListFragment.add(fragment);
        switchNavUI();

        if (activity.getResources().getConfiguration().orientation != ORIENTATION_LANDSCAPE) {
            // 竖屏hidenav
            handler.postDelayed(hideRunnable, 100);
        }
    }
    
    /**
     * 移除fragment
     */
    public void removeLastFragment() {
        // Needs at least two pages, because the entry below the top is shown. After popping, the
        // bottom bar is made visible again in portrait if the new top's class name contains any
        // string from DataUtil.getPackName(). The check always reads the top entry, and the break
        // leaves only the inner loop, so it repeats once per stack entry, while the log prints
        // entry i.
        hideFragments();
        Activity activity = activityRef.get();
        transaction = activity.getFragmentManager().beginTransaction();
        transaction.hide(mListFragment.get(mListFragment.size() - 1))
                .show(mListFragment.get(mListFragment.size() - 2))
                .commit();
        transaction.remove(mListFragment.get(mListFragment.size() - 1));
        mListFragment.remove(mListFragment.size() - 1);
        switchNavUI();
        for (int i = 0; i < mListFragment.size(); i++) {
            for (int j = 0; j < DataUtil.getPackName().size(); j++) {
                if (mListFragment.get(mListFragment.size() - 1).getClass().getName().contains(DataUtil.getPackName().get(j))) {
                    if (activity.getResources().getConfiguration().orientation != ORIENTATION_LANDSCAPE) { // 竖屏
                        // 竖屏显示底部rv_nav
                        rv_nav.setVisibility(View.VISIBLE);
                    }
                    Log.e("wwwwwwwwww", "removeLastFragment: " + mListFragment.get(i).getClass().getName());
                    break;
                }
            }
        }
    }

    /**
     * 竖屏延迟隐藏底部导航栏
     */
    private Runnable hideRunnable = new Runnable() {
        // Posted by addFragment and removed in cleanup. rv_nav is null in landscape and after
        // cleanup, which the check covers.
        @Override
        public void run() {
            if (activity == null || rv_nav == null) return;
            // 竖屏隐藏底部rv_nav
            rv_nav.setVisibility(View.GONE);
        }
    };
    
    /**
     * 显示弹窗（不使用动画）
     */
    public void showImmediately() {
        // Returns at once if already showing. Otherwise it brings the container to the front,
        // undoes the off-screen shift from hideImmediately, and while the panel is open stops
        // GmtTool monitoring and hides the floating ball.
        if (isShowing) return;
        
        container.setVisibility(View.VISIBLE);
        container.bringToFront(); // 确保在最上方
        container.setTranslationX(0);
        isShowing = true;
        
        if (maiySDKManager != null) {
            GmtTool.stopMonitor();
            maiySDKManager.hideFloatball();
        }
    }
    
    
    /**
     * 隐藏弹窗（不使用动画）
     */
    public void hideImmediately() {
        // Not guarded by isShowing, so every call restarts monitoring and shows the ball again.
        // The container is both gone and shifted right by the screen width, and after cleanup
        // container is null, so calling this throws.
        container.setVisibility(View.GONE);
        // 移动到屏幕外（屏幕宽度）
        container.setTranslationX(DisplayUtil.getScreenWidth(activityRef.get()));
        isShowing = false;
        
        if (maiySDKManager != null) {
            GmtTool.startMonitor();
            maiySDKManager.showFloatball();
        }
        
    }

    /**
     * 清理资源
     */
    public void cleanup() {
        // 清理container
        if (container != null) {
            // The container is first detached from the decor view, so the overlay leaves the
            // screen before its children are removed.
            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            container.removeAllViews();
            container = null;
        }
        
        // 清理Fragment (a destroyed activity's fragments went with it; its manager runs nothing more)
        if (mListFragment != null && activityRef != null && activityRef.get() != null && !activityRef.get().isDestroyed()) {
            // commitAllowingStateLoss followed by executePendingTransactions removes the pages
            // immediately, even if the Activity has already saved its state.
            Activity activity = activityRef.get();
            FragmentManager fragmentManager = activity.getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : mListFragment) {
                if (fragment != null && fragment.isAdded()) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
            activity.getFragmentManager().executePendingTransactions();
            mListFragment.clear();
        }
        
        // 清理Fragment引用
        if (mineFragment != null && mineFragment.isAdded()) {
            View view = mineFragment.getView();
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mineFragment = null;
        }
        if (mlWelfareFragment != null && mlWelfareFragment.isAdded()) {
            View view = mlWelfareFragment.getView();
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mlWelfareFragment = null;
        }
        if (mlMainCommunicationFragment != null && mlMainCommunicationFragment.isAdded()) {
            View view = mlMainCommunicationFragment.getView();
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mlMainCommunicationFragment = null;
        }
        if (activityFragment != null && activityFragment.isAdded()) {
            View view = activityFragment.getView();
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            activityFragment = null;
        }
        
        // Drops any pending hide of the bottom bar.
        handler.removeCallbacks(hideRunnable);

        if (displayManager != null && mDisplayListener != null) {
            displayManager.unregisterDisplayListener(mDisplayListener);
        }
        mDisplayListener = null;
        displayManager = null;
        
        rl = null;
        ll = null;
        img_switch = null;
        img_emptyGuide = null;
        rv_navLeft = null;
        rv_navRight = null;
        rv_nav = null;
        if (navAdapterLeft != null) navAdapterLeft = null;
        if (navAdapterRight != null) navAdapterRight = null;
        if (navAdapter != null) navAdapter = null;

        // After these resets this object can no longer work; callers must get a new one through
        // getInstance and call init.
        mListFragment = null;
        transaction = null;
        maiySDKManager = null;

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        
        instance = null;
        // This only asks the runtime for a collection; it does not force one.
        System.gc();
    }
}
