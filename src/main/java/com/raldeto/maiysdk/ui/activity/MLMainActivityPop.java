/*
 * Shows the SDK's main panel as a full-screen popup whose pages are Fragments stacked in the
 * container "fl", with mListFragment keeping their order so that its last entry is the visible
 * page. onCreate builds the views for the orientation current at that moment, wires the listeners,
 * opens tab 1 and then calls onResume, which needs that tab already in the list. Tab taps come
 * through MLMainNavAdapter callbacks into setTabSelection, while addFragment and
 * removeLastFragment push and pop sub-pages. In landscape the panel body ll can sit on either side
 * as given by BaseConstants.getPosition(); switchUI and switchNavUI apply that side, and
 * togglePosition animates a change of side.
 */
package com.raldeto.maiysdk.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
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
import com.raldeto.maiysdk.util.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;
import java.util.List;

// 主界面，以全屏弹窗形式打开
public class MLMainActivityPop extends FullScreenPopupView implements View.OnClickListener  {


    /**
     * Host activity, used for resource lookup, system services and the FragmentManager behind
     * every transaction.
     */
    Activity activity;

    public MLMainActivityPop(Activity activity){
        super(activity);
        this.activity = activity;
    }

    @Override
    protected int getImplLayoutId() {
        // The layout ID is resolved from its name at runtime through ResourceUtil instead of a
        // generated R constant.
        return ResourceUtil.getLayoutId(activity, "ml_activity_main");
    }

    /**
     * Ordered page list whose last entry counts as the current page; setTabSelection removes a tab
     * fragment before adding it again, so each tab fragment appears here at most once.
     */
    List<Fragment> mListFragment = new ArrayList<>();

    RelativeLayout rl;
    LinearLayout ll;
    ImageView img_emptyGuide,img_switch;
    MLMainNavAdapter navAdapter,navAdapterLeft,navAdapterRight;
    RecyclerView rv_nav, rv_navLeft, rv_navRight;
    MLMainMineFragment mineFragment;
    MLWelfareFragment mlWelfareFragment;
    MLMainCommunicationFragment mlMainCommunicationFragment;
    MLMainActivityAndOpenServerFragment activityFragment;
    /**
     * Shared by all methods; each one begins a fresh transaction here before using it.
     */
    FragmentTransaction transaction;
    /**
     * Created in initEvent; stays null until then, which is why attach and detach check it.
     */
    DisplayManager.DisplayListener mDisplayListener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the rotation listener with a Handler made on the current thread, so callbacks
        // arrive on that thread.
        if (mDisplayListener != null) {
            ((DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE)).registerDisplayListener(mDisplayListener, new Handler());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before super so no display callback reaches views that are leaving the
        // window.
        if (mDisplayListener != null) {
            ((DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE)).unregisterDisplayListener(mDisplayListener);
        }
        super.onDetachedFromWindow();
    }



    /**
     * Order matters: initView sets maiySDKManager and the nav views, initEvent needs rl, ll and
     * img_switch found, and setTabSelection(1) puts a fragment into mListFragment before onResume
     * reads its last entry.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initEvent();
        setTabSelection(1);
        onResume();
        requestGameBoxData();
        requestUnid();
    }

    private void requestGameBoxData() {
        DataRequestUtil.getInstance(activity).requestGameBoxData(getActivity(), new OnCallBackListener() {
            @Override
            public void callBack(Object o) {

            }
        });
    }
    private void requestUnid() {
        DataRequestUtil.getInstance(activity).requestUnid(getActivity());
    }
    /**
     * Assigned in initView; onResume dereferences it, so it must not run before initView.
     */
    MaiySDKManager maiySDKManager;

    /**
     * Marks the panel as open, reapplies the side layout in landscape and re-shows the current
     * page; with an empty mListFragment the get(size - 1) call would throw.
     */
    protected void onResume() {
        maiySDKManager.isOpen = true;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchUI();
        }
        transaction = activity.getFragmentManager().beginTransaction();
        transaction.show(mListFragment.get(mListFragment.size() - 1));
        transaction.commit();
        Log.i("---mfp---","主界面 onResume");
    }

    // 监听横竖屏切换
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs the new orientation; the nav views chosen in initView are not rebuilt here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("mfp - MLMainActivity", String.valueOf(Configuration.ORIENTATION_LANDSCAPE));
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("mfp  -MLMainActivity", String.valueOf(Configuration.ORIENTATION_PORTRAIT));
        }
        super.onConfigurationChanged(newConfig);
    }


    // 初始化布局
    public void initView() {
        // Looks up views by name through ResourceUtil; only the views for the orientation at
        // creation time are found, so the others stay null.
        maiySDKManager =  MaiySDKManager.getInstance(activity);

        img_emptyGuide = findViewById(ResourceUtil.getId(activity, "img_emptyGuide"));
        rl = findViewById(ResourceUtil.getId(activity, "rl"));
        ll = findViewById(ResourceUtil.getId(activity, "ll"));
        // Landscape uses two vertical nav lists and the side switch button, while portrait uses
        // one grid; later code checks orientation before touching img_switch, rv_navLeft,
        // rv_navRight or rv_nav.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch = findViewById(ResourceUtil.getId(activity, "img_switch"));
            rv_navLeft = findViewById(ResourceUtil.getId(activity, "rv_navLeft"));
            rv_navRight =  findViewById(ResourceUtil.getId(activity, "rv_navRight"));
            initNavLand();
        } else {
            rv_nav =  findViewById(ResourceUtil.getId(activity, "rv_nav"));
            initNav();
        }

    }
    /**
     * Registers clicks on rl, ll and, in landscape only, img_switch, because img_switch is never
     * found in portrait.
     */
    private void initEvent() {
        rl.setOnClickListener(this);
        ll.setOnClickListener(this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch.setOnClickListener(this);
        }
        // Reacts to rotation changes: at 90 or 270 degrees it reapplies the side layout through
        // switchUI, and at 0 or 180 it does nothing.
        mDisplayListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {
            }

            @Override
            public void onDisplayRemoved(int displayId) {
            }

            @Override
            public void onDisplayChanged(int displayId) {
                // Reads the rotation of the default display at the moment of the change instead of
                // using displayId.
                int angle = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                switch (angle) {
                    case Surface.ROTATION_0:
                        // 正屏
                        break;
                    case Surface.ROTATION_90:
                        // 右横屏
                        switchUI();
                        break;
                    case Surface.ROTATION_180:
                        // 反向正屏
                        break;
                    case Surface.ROTATION_270:
                        // 左横屏
                        switchUI();
                        break;
                }
            }
        };
        // Registers here as well as in onAttachedToWindow, using the same listener object.
        DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        displayManager.registerDisplayListener(mDisplayListener, new Handler());
    }
    /**
     * Last tab chosen from a nav list; -1 until the first tap, and setTabSelection takes its own
     * parameter of the same name.
     */
    int index = -1;

    /**
     * Both side lists get the same four labels; the fourth label differs from portrait but still
     * maps to case 3 in setTabSelection.
     */
    private void initNavLand() {
        List<String> mListNav = new ArrayList<>();
        mListNav.add("我的");
        mListNav.add("福利");
        mListNav.add("交流");
        mListNav.add("返利");
        LinearLayoutManager llmLeft = new LinearLayoutManager(activity);
        llmLeft.setOrientation(RecyclerView.VERTICAL);
        rv_navLeft.setLayoutManager(llmLeft);
        // A tap on either list updates the highlight in both adapters, so the selection stays the
        // same when the panel changes side.
        navAdapterLeft = new MLMainNavAdapter(activity, mListNav, true, new OnCallBackListener() {
            @Override
            public void callBack(Object o) {
                index = (int) o;
                navAdapterRight.updata((Integer) o);
                navAdapterLeft.updata((Integer) o);
                setTabSelection(index);
            }
        });
        rv_navLeft.setAdapter(navAdapterLeft);

        LinearLayoutManager llmRight = new LinearLayoutManager(activity);
        llmRight.setOrientation(RecyclerView.VERTICAL);
        rv_navRight.setLayoutManager(llmRight);
        navAdapterRight = new MLMainNavAdapter(activity, mListNav, true, new OnCallBackListener() {
            @Override
            public void callBack(Object o) {
                index = (int) o;
                navAdapterRight.updata((Integer) o);
                navAdapterLeft.updata((Integer) o);
                setTabSelection(index);

            }
        });
        rv_navRight.setAdapter(navAdapterRight);

    }

    /**
     * Portrait nav is a single row of four cells, one per label, whose positions 0 to 3 match the
     * cases in setTabSelection.
     */
    private void initNav() {
        List<String> mListNav = new ArrayList<>();
        mListNav.add("我的");
        mListNav.add("福利");
        mListNav.add("交流");
        mListNav.add("活动");
        GridLayoutManager glm = new GridLayoutManager(activity, 4);
        glm.setOrientation(RecyclerView.VERTICAL);
        rv_nav.setLayoutManager(glm);
        navAdapter = new MLMainNavAdapter(activity, mListNav, false, new OnCallBackListener() {
            @Override
            public void callBack(Object o) {
                index = (int) o;
                navAdapter.updata((Integer) o);
                setTabSelection(index);
            }
        });
        rv_nav.setAdapter(navAdapter);
    }



    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0表示我的，1表示福利，2表示交流，3表示活动。
     */
    public void setTabSelection(int index) {
        hideFragments();// 隐藏所有的Fragment，以防止有多个Fragment显示在界面上的情况。
        // Starts after hideFragments has committed its own transactions, so this one only adds or
        // shows the chosen page.
        transaction = activity.getFragmentManager().beginTransaction();
        switch (index) {
            case 0:
                // The first visit adds a new fragment to "fl"; later visits show the existing one
                // and move it to the end of mListFragment so it becomes the current page.
                if (mineFragment == null) {
                    // 为空则创建一个并添加到界面上
                    mineFragment = new MLMainMineFragment();
                    transaction.add(ResourceUtil.getId(activity, "fl"), mineFragment);
                    mListFragment.add(mineFragment);
                } else {
                    // 不为空则直接将它显示出来
                    transaction.show(mineFragment);
                    // The mine page is asked to reload its data on every later visit.
                    mineFragment.requestData();
                    mListFragment.remove(mineFragment);
                    mListFragment.add(mineFragment);
                }
                break;
            case 1:
                // With chat enabled, the communication page is added here with its nav hidden but
                // kept out of mListFragment, so hideFragments does not hide it until tab 2 is
                // chosen.
                if (DataUtil.ischat() && mlMainCommunicationFragment == null) {
                    // 开启交流时预先创建交流页并添加到界面上
                    mlMainCommunicationFragment = new MLMainCommunicationFragment();
                    transaction.add(ResourceUtil.getId(activity, "fl"), mlMainCommunicationFragment);
                    mlMainCommunicationFragment.setNavHidden(true);
                }
                if (mlWelfareFragment == null) {
                    // 为空则创建一个并添加到界面上
                    mlWelfareFragment = new MLWelfareFragment();
                    transaction.add(ResourceUtil.getId(activity, "fl"), mlWelfareFragment);
                    mListFragment.add(mlWelfareFragment);
                } else {
                    transaction.show(mlWelfareFragment);
                    mListFragment.remove(mlWelfareFragment);
                    mListFragment.add(mlWelfareFragment);
                }

                break;
            case 2:
                // If case 1 already created the page, the else branch runs: it shows the page,
                // turns its nav back on, and the remove call does nothing before the page joins
                // the list.
                if (mlMainCommunicationFragment == null) {
                    // 为空则创建一个并添加到界面上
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

            case 3:
                if (activityFragment == null) {
                    // 为空则创建一个并添加到界面上
                    activityFragment = new MLMainActivityAndOpenServerFragment();
                    transaction.add(ResourceUtil.getId(activity, "fl"), activityFragment);
                    mListFragment.add(activityFragment);
                }  else {
                    transaction.show(activityFragment);
                    mListFragment.remove(activityFragment);
                    mListFragment.add(activityFragment);
                }
                break;
            default:
                break;
        }
        // Any other index commits an empty transaction after every page has been hidden.
        transaction.commit();
        // rl takes focus and is raised above its sibling views after the page change.
        rl.requestFocus();
        rl.bringToFront();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     */
    private void hideFragments() {
        // Each fragment gets its own committed hide transaction, and the shared transaction field
        // is left holding the last one.
        for (Fragment fragment : mListFragment) {
            transaction = activity.getFragmentManager().beginTransaction();
            transaction.hide(fragment)
                    .commit();
        }
    }

    /**
     * Slides ll sideways by the screen width minus 400dp, rightward when the new position is true
     * and leftward otherwise; the real layout change waits for the end of the animation.
     */
    private void togglePosition() {
        int fromX;
        int toX;
        // For example, with a 2400px-wide screen at density 3, 400dp is 1200px, so toX is 1200 for
        // true and -1200 for false.
        if (BaseConstants.getPosition()) {
            fromX = 0;
            toX = DisplayUtil.getScreenWidth(activity) - DisplayUtil.dip2px(400, activity);
        } else {
            fromX = 0;
            toX = -(DisplayUtil.getScreenWidth(activity) - DisplayUtil.dip2px(400, activity));
        }
        // The nav list visibility switches to the new side before the slide starts.
        switchNavUI();
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, 0, 0);
        translateAnimation.setDuration(BaseConstants.animDuration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());//动画加速减速插值器
        ll.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The translation is cleared before switchUI moves ll to its final place, so the
                // offset is not applied twice.
                ll.clearAnimation();
                switchUI();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * 按当前左右位置调整界面
     */
    private void switchUI() {
        // A true position passes true to every DealViewUtil and SetThemeColorUtil call and false
        // otherwise; img_switch and img_emptyGuide are null-checked because img_switch is only
        // found in landscape.
        if (BaseConstants.getPosition()) {
            if (ll != null) {
                DealViewUtil.setView(activity, ll, true);
                if (img_switch != null) {
                    DealViewUtil.setViewArrow(activity, ll, img_switch,true);
                    SetThemeColorUtil.setActivitySwitch(activity,img_switch,true);
                }
                if (null != img_emptyGuide) {
                    DealViewUtil.setTipsView(activity, img_emptyGuide, true);
                }
                switchNavUI();
            }
        } else {
            if (ll != null) {
                DealViewUtil.setView(activity, ll, false);
                if (img_switch != null) {
                    DealViewUtil.setViewArrow(activity, ll, img_switch,false);
                    SetThemeColorUtil.setActivitySwitch(activity,img_switch,false);
                }
                if (null != img_emptyGuide) {
                    DealViewUtil.setTipsView(activity, img_emptyGuide, false);
                }
                switchNavUI();

            }
        }
    }

    // 动态处理不同状态下的导航显示
    private void switchNavUI() {
        // Any exception, such as get(-1) on an empty list, is caught and printed so that a layout
        // pass cannot crash the popup.
        try {
            // Portrait nav is handled by addFragment and removeLastFragment, so only landscape is
            // handled here.
            if (!(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                return;
            }
            // When the current page is not one of the four tab fragment types (a sub-page from
            // addFragment), both side lists are hidden.
            if (!(mListFragment.get((mListFragment.size() - 1)) instanceof MLMainMineFragment)) {
                if (!(mListFragment.get((mListFragment.size() - 1)) instanceof MLWelfareFragment)) {
                    if (!(mListFragment.get((mListFragment.size() - 1)) instanceof MLMainCommunicationFragment)) {
                        if (!(mListFragment.get((mListFragment.size() - 1)) instanceof MLMainActivityAndOpenServerFragment)) {
                            rv_navLeft.setVisibility(View.GONE);
                            rv_navRight.setVisibility(View.GONE);
                            return;
                        }
                    }
                }
            }
            // The nav list sits on the side given by the position flag: right when true, left when
            // false.
            if (BaseConstants.getPosition()) {
                rv_navLeft.setVisibility(View.GONE);
                rv_navRight.setVisibility(View.VISIBLE);
            } else {
                rv_navLeft.setVisibility(View.VISIBLE);
                rv_navRight.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Mode 0 dismisses the popup and mode 1 shows it again; any other value does nothing.
     */
    public void putAway(int animType, String content) {
        if (animType == 0) {
            dismiss();
        } else if (1 == animType) {
            show();

        }
    }

    /**
     * Time in milliseconds of the last accepted switch tap; 0 lets the first tap through.
     */
    long clickTime = 0;

    @Override
    public void onClick(View v) {
        // The orientation check comes first because img_switch is null in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (img_switch.getId() == v.getId()) {
                // A second tap within animDuration ms of the last accepted one is ignored, so a
                // new slide never starts during one still running.
                if (System.currentTimeMillis() - clickTime > BaseConstants.animDuration) {
                    clickTime = System.currentTimeMillis();
                    BaseConstants.setPosition(!BaseConstants.getPosition());
                    togglePosition();
                }
            }
        }
        if (rl.getId() == v.getId()) {
            // Closing goes ahead only when ClickUtils.isFastClick() returns true; otherwise the
            // tap is dropped.
            if (!ClickUtils.isFastClick()) {
                return;
            }
            putAway(0, "");
        }
    }
    /**
     * 传入改变后的fragment，并执行替换、加载新的Fragment、重置导航条、隐藏、刷新可见
     */
    public void addFragment(Fragment f) {
        // Pushes f as a new page above the current one; needs a non-empty list, since get(size -
        // 1) reads the current top.
        hideFragments();
        transaction = activity.getFragmentManager().beginTransaction();
        transaction.hide(mListFragment.get(mListFragment.size() - 1)).add(ResourceUtil.getId(activity, "fl"), f).commit();
        mListFragment.add(f);
        // In landscape, switchNavUI hides both side lists unless f is one of the tab types; in
        // portrait the grid is hidden directly.
        switchNavUI();
        if (!(activity.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE))
            rv_nav.setVisibility(View.GONE);
    }
    /**
     * 1.根据类中对象，获取最后一个对象，并支持hide一个Fragment和show一个Fragment，实现替换fragment
     * 2.删除最后一个Fragment
     * 3.若删除后最后一个Fragment属于主包名下的页面，竖屏时重新显示导航条
     */
    public void removeLastFragment() {
        // Pops the current page and shows the one below it, so the list needs at least two entries
        // for get(size - 2).
        hideFragments();
        transaction = activity.getFragmentManager().beginTransaction();
        transaction.hide(mListFragment.get(mListFragment.size() - 1))
                .show(mListFragment.get(mListFragment.size() - 2))
                .commit();
        transaction.remove(mListFragment.get(mListFragment.size() - 1));
        // The list entry is dropped only after the hide and show have been committed.
        mListFragment.remove(mListFragment.size() - 1);
        switchNavUI();
        // The portrait grid comes back when the new top page's class name contains one of the
        // names from DataUtil.getPackName(); the same check on the top page runs once per list
        // entry, and i is only used in the log line.
        for (int i = 0; i < mListFragment.size(); i++) {
            for (int j = 0; j < DataUtil.getPackName().size(); j++) {
                if (mListFragment.get(mListFragment.size() - 1).getClass().getName().contains(DataUtil.getPackName().get(j))) {
                    if (!(activity.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE))
                        rv_nav.setVisibility(View.VISIBLE);
                    Log.e("wwwwwwwwww", "removeLastFragment: " + mListFragment.get(i).getClass().getName());
                    break;
                }
            }
        }
    }
}
