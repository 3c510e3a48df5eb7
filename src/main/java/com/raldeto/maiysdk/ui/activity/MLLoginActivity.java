/*
 * Hosts the SDK login screen and the fragments shown inside its frame fl. After the layout is
 * bound, a global-layout listener resizes the spacer v_empty as the soft keyboard opens and
 * closes, and in landscape it also scrolls the form into view. initEvent then picks the first
 * fragment from the Util.getAndroid value: either a fixed-credential box auth, or an auto-login
 * with a stored username and token that falls back to the plain login fragment. Fragments are
 * stacked in mListFragment, which addFragment and removeLastFragment push and pop. putAway slides
 * the screen out before finishing or navigating, and fastLogin hands login to another app whose
 * result onActivityResult stores.
 */
package com.raldeto.maiysdk.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.fennono.gminputdetection.GmtTool;
import com.google.gson.Gson;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.KefuInfo;
import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.interfaces.LoginfoCallBack;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.ui.fragment.MLAutoLoginFragment;
import com.raldeto.maiysdk.ui.fragment.MLChooseTrumpetFragment;
import com.raldeto.maiysdk.ui.fragment.MLLoginFragment;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DealViewUtil;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.FileUtil;
import com.raldeto.maiysdk.util.MD5;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.TimeUtil;
import com.raldeto.maiysdk.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MLLoginActivity extends BasesActivity implements View.OnClickListener {
    MaiySDKManager maiySDKManager;
    LinearLayout ll;
    RelativeLayout rl;
    /**
     * Bound only in landscape, so every use is guarded by an orientation check and it stays null
     * in portrait.
     */
    ImageView img_switch;
    /**
     * Time of the last accepted switch tap, used to drop taps that arrive within
     * BaseConstants.animDuration of it.
     */
    long clickTime = 0;
    /**
     * Spacer whose height follows the keyboard height, pushing the form up above the keyboard.
     */
    View v_empty;
    /**
     * Bound only in landscape and used only by the landscape keyboard listener; it stays null in
     * portrait.
     */
    NestedScrollView scrollView;
    FrameLayout fl;

    //Fragment操作处理
    MLLoginFragment mlLoginFragment;
    MLAutoLoginFragment mlAutoLoginFragment;
    MLChooseTrumpetFragment mlChooseTrumpetFragment;
    /**
     * Shared transaction: initEvent begins it, and an async auth callback may commit it later, so
     * each commit is guarded to run at most once.
     */
    FragmentTransaction transaction;

    /**
     * Fragments in the order they were added; the last entry is the visible one, and the add and
     * remove methods rely on this order.
     */
    List<Fragment> mListFragment = new ArrayList<Fragment>();

    /**
     * Last keyboard height applied to v_empty; it starts at 0, so a first layout pass with no
     * keyboard is skipped.
     */
    int oldHeight = 0;
    int aaa = 0;

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // Sets the slide-in transition before the content view is inflated.
        overridePendingTransition(ResourceUtil.getAnim(mContext, "activity_right_in"), ResourceUtil.getAnim(mContext, "activity_right_out"));
        setContentView(ResourceUtil.getLayoutId(mContext, "ml_activity_login"));
    }

    @Override
    public void initView() {
        GmtTool.stopMonitor();
        maiySDKManager = MaiySDKManager.getInstance(mContext);
        rl = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl"));
        ll = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll"));
        v_empty = findViewById(ResourceUtil.getId(mContext, "v_empty"));
        // Only the landscape layout has the scroll view, frame and switch button, so they are
        // looked up only here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scrollView = (NestedScrollView) findViewById(ResourceUtil.getId(mContext, "scrollView"));
            fl = (FrameLayout) findViewById(ResourceUtil.getId(mContext, "fl"));
            ViewGroup.LayoutParams layoutParams = fl.getLayoutParams();
            // Pins fl to the full screen height, so the frame keeps its size whatever the scroll
            // view content is.
            layoutParams.height = DisplayUtil.getScreenHeight(this);
            fl.setLayoutParams(layoutParams);
            img_switch = (ImageView) findViewById(ResourceUtil.getId(mContext, "img_switch"));

            doSomethingLand();
        } else {
            doSomething();
        }

        // Runs after the views are bound, because it registers click listeners on rl and
        // img_switch.
        initEvent();
    }

    /**
     * Landscape keyboard handling: fires on every global layout pass and sizes v_empty to the
     * keyboard height, then scrolls the form.
     */
    private void doSomethingLand() {
        // 软键盘弹出的监听
        final View rootView = findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //r是我们的内容区域
                final Rect r = new Rect();
                //测量出我们可视的内容状态
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getHeight();
                // Keyboard height is the root height minus the bottom of the visible frame, e.g.
                // 1080 minus 600 gives 480 px.
                int keypadHeight = screenHeight - r.bottom;

                Log.i("mmmmmm", keypadHeight + "");
                // 高度未变化时不重复处理
                if (keypadHeight == oldHeight) {
                    return;
                }
                // 键盘收起
                if (keypadHeight < screenHeight * 0.15) {
                    // Measures again after 500 ms instead of using the height that fired the
                    // listener, then stores that newer height as oldHeight.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //测量出我们可视的内容状态
                            rootView.getWindowVisibleDisplayFrame(r);
                            int screenHeight = rootView.getHeight();
                            int keypadHeight = screenHeight - r.bottom;
                            ViewGroup.LayoutParams layoutParams = v_empty.getLayoutParams();
                            layoutParams.height = keypadHeight - DisplayUtil.dip2px(MLLoginActivity.this, 100f);
                            v_empty.setLayoutParams(layoutParams);
                            oldHeight = keypadHeight;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Scrolls 70 dp down only after a further 100 ms, once the new
                                    // spacer height has been laid out.
                                    scrollView.scrollTo(0, DisplayUtil.dip2px(mContext, 70f));
                                }
                            }, 100);
                        }
                    }, 500);
                } else {
                    // Keyboard open: the spacer takes the full keyboard height, because
                    // subtracting dip2px of 0 removes nothing.
                    ViewGroup.LayoutParams layoutParams = v_empty.getLayoutParams();
                    layoutParams.height = keypadHeight - DisplayUtil.dip2px(MLLoginActivity.this, 0);
                    v_empty.setLayoutParams(layoutParams);
                    oldHeight = keypadHeight;
                    // Delayed so the scroll happens after the spacer resize takes effect.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, DisplayUtil.dip2px(mContext, 70f));
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Portrait version of the keyboard listener: the same measuring, but both branches subtract
     * 100 dp and it never scrolls, since no scroll view is bound in portrait.
     */
    private void doSomething() {
        // 软键盘弹出的监听
        final View rootView = findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //r是我们的内容区域
                final Rect r = new Rect();
                //测量出我们可视的内容状态
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getHeight();
                int keypadHeight = screenHeight - r.bottom;


                // 高度未变化时不重复处理
                if (keypadHeight == oldHeight) {
                    return;
                }
                // 键盘收起
                if (keypadHeight < screenHeight * 0.15) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //测量出我们可视的内容状态
                            rootView.getWindowVisibleDisplayFrame(r);
                            int screenHeight = rootView.getHeight();
                            int keypadHeight = screenHeight - r.bottom;
                            ViewGroup.LayoutParams layoutParams = v_empty.getLayoutParams();
                            // After the 500 ms re-measure, the spacer is the keyboard height less
                            // 100 dp.
                            layoutParams.height = keypadHeight - DisplayUtil.dip2px(MLLoginActivity.this, 100f);
                            v_empty.setLayoutParams(layoutParams);
                            oldHeight = keypadHeight;
                        }
                    }, 500);
                } else {
                    ViewGroup.LayoutParams layoutParams = v_empty.getLayoutParams();
                    // Keyboard open: spacer is the keyboard height less 100 dp, e.g. 480 px minus
                    // 100 dp at density 2 gives 280 px.
                    layoutParams.height = keypadHeight - DisplayUtil.dip2px(MLLoginActivity.this, 100f);
                    v_empty.setLayoutParams(layoutParams);
                    oldHeight = keypadHeight;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wires the click listeners and starts the shared transaction that the first fragment is added
     * to, then picks the login path.
     */
    private void initEvent() {
        rl.setOnClickListener(this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch.setOnClickListener(this);
        }
        transaction = getFragmentManager().beginTransaction();
        // Four listed values all take the yunyou path; any other value records a marker in prefs
        // and takes the zhengchang path.
        switch (Util.getAndroid(this)) {
            case "sqy":
                yunyou();
                break;
            case "ysy":
                yunyou();
                break;
            case "ytcw":
                yunyou();
                break;
            case "milu":
                yunyou();
                break;
            default:
                // This stored marker is read by jumpGameBox, which compares it against a different
                // value to decide whether to launch the other app.
                SPUtils.setSharedStringData(mContext, "sp_key_is_yun", "正常登录");
                zhengchang();
                break;
        }
    }

    private void zhengchang() {
        String ssgo_login_username = SPUtils.getSharedStringData(MLLoginActivity.this, "sp_key_ssgo_login_username");
        String ssgo_login_token = SPUtils.getSharedStringData(MLLoginActivity.this, "sp_key_ssgo_login_token");

        // Auto-login is tried only when both a username and a token are stored; otherwise the
        // login fragment is shown at once.
        if (!TextUtils.isEmpty(ssgo_login_username) && !TextUtils.isEmpty(ssgo_login_token)) {
            String nonce = StringUtil.getRandomString();
            String loginKey = "YOUR_LOGIN_SECRET_KEY";
            // Timestamp comes from TimeUtil's current-day value, so it goes into the signed string
            // together with a random nonce.
            String timestamp = TimeUtil.dateToTimestamp(TimeUtil.getCurrentDay2()) + "";
            // Sign is the MD5 of nonce, token, key and timestamp joined in that order; changing
            // the order changes the sign sent with the request.
            String sign = MD5.stringToMD5(nonce + ssgo_login_token + loginKey + timestamp);
            DataRequestUtil.getInstance(MLLoginActivity.this).getQuickBoxAuth(ssgo_login_username, ssgo_login_token, nonce, timestamp, sign, new LoginfoCallBack() {
                @Override
                public void getCallBack(LoginInfo loginInfo) {
                    // A non-null result means the stored token was accepted: an AutoLogin event is
                    // sent and the returned username and token replace the stored ones.
                    if (loginInfo != null) {
                        DataRequestUtil.getInstance(MLLoginActivity.this).getEvent("AutoLogin");
                        SPUtils.setSharedStringData(MLLoginActivity.this, "sp_key_ssgo_login_username", loginInfo.getUsername());
                        SPUtils.setSharedStringData(MLLoginActivity.this, "sp_key_ssgo_login_token", loginInfo.getToken());
                        // The null check keeps the fragment from being added twice and the shared
                        // transaction from being committed a second time.
                        if (mlAutoLoginFragment == null) {
                            mlAutoLoginFragment = new MLAutoLoginFragment();
                            transaction.add(ResourceUtil.getId(MLLoginActivity.this, "fl"), mlAutoLoginFragment);
                            mListFragment.add(mlAutoLoginFragment);
                            transaction.commit();
                        }
                    } else {
                        // Any failed auth, shown as a null LoginInfo, falls back to the manual
                        // login fragment.
                        if (mlLoginFragment == null) {
                            mlLoginFragment = new MLLoginFragment();
                            transaction.add(ResourceUtil.getId(MLLoginActivity.this, "fl"), mlLoginFragment);
                            mListFragment.add(mlLoginFragment);
                            transaction.commit();
                        }
                    }
                }
            });
        } else {
            if (mlLoginFragment == null) {
                mlLoginFragment = new MLLoginFragment();
                transaction.add(ResourceUtil.getId(MLLoginActivity.this, "fl"), mlLoginFragment);
                mListFragment.add(mlLoginFragment);
                transaction.commit();
            }
        }
    }

    /**
     * Authenticates with Constants.username and Constants.token instead of stored prefs, then
     * saves the returned credentials and shows the choose fragment.
     */
    private void yunyou() {
        DataRequestUtil.getInstance(MLLoginActivity.this).getBoxAuth(Constants.username, Constants.token, new LoginfoCallBack() {
            @Override
            public void getCallBack(LoginInfo loginInfo) {
                if (loginInfo != null) {
                    SPUtils.setSharedStringData(MLLoginActivity.this, "sp_key_ssgo_login_username", loginInfo.getUsername());
                    SPUtils.setSharedStringData(MLLoginActivity.this, "sp_key_ssgo_login_token", loginInfo.getToken());
                    if (mlChooseTrumpetFragment == null) {
                        mlChooseTrumpetFragment = new MLChooseTrumpetFragment();
                        transaction.add(ResourceUtil.getId(MLLoginActivity.this, "fl"), mlChooseTrumpetFragment);
                        mListFragment.add(mlChooseTrumpetFragment);
                        transaction.commit();
                    }
                } else {
                    // On failure only a toast is shown; no fragment is added, so fl stays empty.
                    Toast.makeText(mContext, "云游戏登陆异常，请退出后重试~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the landscape img_switch tap has an effect; clicks on rl reach here but match no
        // branch.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (img_switch.getId() == view.getId()) {
                // Debounce: a tap is accepted only once a full animation duration has passed since
                // the last accepted one, so a slide never starts mid-animation.
                if (System.currentTimeMillis() - clickTime > BaseConstants.animDuration) {
                    clickTime = System.currentTimeMillis();
                    // Flips the stored side first, because togglePosition and switchUI read the
                    // new value.
                    BaseConstants.setPosition(!BaseConstants.getPosition());
                    togglePosition();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键被按下时的操作逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //屏蔽返回键操作
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the SDK UI as open on every resume.
        maiySDKManager.isOpen = true;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Re-applies the saved side on each landscape resume, so the panel shows where
            // BaseConstants says it is.
            switchUI();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
//横向き
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("LANDSCAPE = ", String.valueOf(2));
        }

//縦向き
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("LANDSCAPE = ", String.valueOf(1));
        }
        super.onConfigurationChanged(newConfig);


    }

    //横向き切換処理
    private void togglePosition() {
        int fromX, toX;

        if (BaseConstants.getPosition()) {
            fromX = 0;
            toX = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(400f, this);
        } else {
            fromX = 0;
            toX = -(DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(400f, this));
        }

        // TranslateAnimation only moves drawing, not layout, so the end listener clears it and
        // switchUI places the view on its new side.
        Animation translateAnimation = new TranslateAnimation(fromX, toX, 0, 0);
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
     * A true position means the right side; the helpers lay out ll, the arrow and the switch
     * colour to match.
     */
    private void switchUI() {
        if (BaseConstants.getPosition()) {//right
            DealViewUtil.setView(this, ll, true);
            DealViewUtil.setViewArrow(this, ll, img_switch, true);
            SetThemeColorUtil.setActivitySwitch(this, img_switch, true);
        } else {//left
            DealViewUtil.setView(this, ll, false);
            DealViewUtil.setViewArrow(this, ll, img_switch, false);
            SetThemeColorUtil.setActivitySwitch(this, img_switch, false);
        }
    }

    //向下滑动收起
    public void putAway(final int type, final String key) {
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, DisplayUtil.getHeight(this));
        translateAnimation.setDuration(BaseConstants.animDuration);
        // Applies the animation's starting transform before it starts.
        translateAnimation.setFillBefore(true);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rl.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                displayWindow(0.0f);
                rl.clearAnimation();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 0) {
                            finish();
                        } else if (1 == type) {

                        } else if (2 == type) {
                            // DataUtil.getGuideOne picks the destination: if true,
                            // MLLoginActivityActivity opens, otherwise MLGuideActivity; both paths
                            // finish this screen.
                            if (DataUtil.getGuideOne(mContext)) {
                                startActivity(MLLoginActivityActivity.class);
                                finish();
                            } else {
                                startActivity(MLGuideActivity.class);
                                finish();
                            }
                        } else if (3 == type) {
                            // Type 3 reads key as JSON for a FaqBean and opens the details screen
                            // without finishing this one.
                            Intent intent = new Intent(mContext, MLServiceIssuesDetailsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("type", 0);
                            intent.putExtra("faqBeans", (Serializable) new Gson().fromJson(key, KefuInfo.FaqBean.class));
                            mContext.startActivity(intent);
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
        // Back press runs the slide-out animation and then finishes, through type 0.
        putAway(0, "");
    }

    /**
     * Pushes a fragment onto fl: every fragment is hidden first, then the top one is hidden again
     * and the new one added. The list must not be empty, or get(size - 1) throws.
     */
    public void addFragment(Fragment fragment) {
        hideFragments();
        transaction = getFragmentManager().beginTransaction();
        // The new fragment becomes the top of mListFragment only after its add is committed.
        transaction.hide(mListFragment.get(mListFragment.size() - 1)).add(ResourceUtil.getId(this, "fl"), fragment).commit();
        mListFragment.add(fragment);
    }

    /**
     * Pops the top fragment and shows the one below it; needs at least two entries, or get(size -
     * 2) throws.
     */
    public void removeLastFragment() {
        hideFragments();
        transaction = getFragmentManager().beginTransaction();
        transaction.hide(mListFragment.get(mListFragment.size() - 1))
                .show(mListFragment.get(mListFragment.size() - 2)).commit();
        transaction.remove(mListFragment.get(mListFragment.size() - 1));
        mListFragment.remove(mListFragment.size() - 1);
    }

    /**
     * Each fragment is hidden in its own transaction, committed at once, rather than in one batch.
     */
    private void hideFragments() {
        for (Fragment fragment : mListFragment) {
            transaction = getFragmentManager().beginTransaction();
            transaction.hide(fragment).commit();
        }
    }

    /**
     * Clears the three stored box values before the hand-off, so only values returned through
     * onActivityResult are kept afterwards.
     */
    public void fastLogin() {
        SPUtils.setSharedStringData(mContext, "sp_key_box_account", "");
        SPUtils.setSharedStringData(mContext, "sp_key_box_pwd", "");
        SPUtils.setSharedStringData(mContext, "sp_key_box_token", "");
        jumpGameBox(DataUtil.getPackName(mContext));
    }

    /**
     * DeviceUtil decides between launching the other app's login activity for a result and the
     * FileUtil hand-off used otherwise.
     */
    private void jumpGameBox(String packageName) {
        boolean isNew = DeviceUtil.getGameBoxVersionAndJudge(mContext, packageName);
        if (isNew) {
            try {
                // The default branch of initEvent stores a different marker, so after it the
                // explicit intent is launched instead of the toast.
                if ("云手机".equals(SPUtils.getSharedStringData(MLLoginActivity.this, "sp_key_is_yun"))) {
                    Toast.makeText(MLLoginActivity.this, "请前往游戏盒子对应界面进行操作！", Toast.LENGTH_SHORT).show();
                } else {
                    ComponentName componentName = new ComponentName(packageName, "com.gznb.game.ui.user.activity.LoginActivitys");
                    Intent intent = new Intent();
                    Bundle bun = new Bundle();
                    bun.putString("quicklogin", "quickloginNew");
                    bun.putString("packName", packageName);
                    intent.putExtras(bun);
                    intent.setComponent(componentName);
                    // Request code 200 is the one onActivityResult handles to store the returned
                    // account.
                    startActivityForResult(intent, 200);
                }
            } catch (ActivityNotFoundException exception) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(DataUtil.getWebBoxJumpUrl(this, ""));
                intent.setData(content_url);
                startActivity(intent);
            } catch (Exception exception) {
                Intent intent1 = new Intent();
                intent1.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(DataUtil.getWebBoxJumpUrl(this, ""));
                intent1.setData(content_url);
                startActivity(intent1);
            }
        } else {
            FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.user.activity.LoginActivitys", "quicklogin", "quicklogin", "packName", Util.getPackageName(mContext), "", "", "");
        }
    }

    /**
     * Stores box credentials only for RESULT_OK with non-null data on request 200; other codes and
     * results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case 200://游戏盒子登录
                    String account = data.getStringExtra("account");
                    String pwd = data.getStringExtra("pwd");
                    String token = data.getStringExtra("token");

                    // Account and token must both be non-empty; pwd is not checked and is stored
                    // as returned.
                    if (StringUtil.isEmpty(account) || StringUtil.isEmpty(token)) {
                        return;
                    }
                    SPUtils.setSharedStringData(mContext, "sp_key_box_account", account);
                    SPUtils.setSharedStringData(mContext, "sp_key_box_pwd", pwd);
                    SPUtils.setSharedStringData(mContext, "sp_key_box_token", token);
                    break;
            }
        }
    }
}
