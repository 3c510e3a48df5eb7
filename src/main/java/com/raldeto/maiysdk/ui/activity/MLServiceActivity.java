/*
 * Hosts the customer service screen. It slides in from the right and places
 * MLCustomerServiceCenterFagment into the container fl, then keeps its own fragment stack in
 * mListFragment for addFragment and removeLastFragment. In landscape, img_switch moves panel ll
 * between the two sides. The side is stored through BaseConstants, animated by togglePosition and
 * applied by switchUI. Leaving goes through putAway, which slides rl off the bottom and, after a
 * short delay, finishes with result -1 or opens MLServiceIssuesDetailsActivity.
 */
package com.raldeto.maiysdk.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.KefuInfo;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.ui.fragment.MLCustomerServiceCenterFagment;
import com.raldeto.maiysdk.util.DealViewUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MLServiceActivity extends BasesActivity implements View.OnClickListener {

    private RelativeLayout rl;
    private LinearLayout ll;
    private ImageView img_switch;
    FragmentTransaction transaction;
    /**
     * Time of the last accepted switch tap, used in onClick to ignore taps that come during a
     * running slide.
     */
    long clickTime = 0;

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // Set before the layout is inflated so the screen enters with the right-side slide
        // animations.
        overridePendingTransition(ResourceUtil.getAnim(this, "activity_right_in"), ResourceUtil.getAnim(this, "activity_right_out"));
        setContentView(ResourceUtil.getLayoutId(this, "ml_activity_service"));
        // Order matters: initEvent registers listeners on views that initView looks up.
        initView();
        initEvent();
    }

    MaiySDKManager maiySDKManager;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the stored side on every landscape resume, because BaseConstants may have
        // changed while the screen was away.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchUI();
        }
        maiySDKManager.isOpen = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_LANDSCAPE));
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_PORTRAIT));
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void initView() {
        maiySDKManager = MaiySDKManager.getInstance(this);
        rl = findViewById(ResourceUtil.getId(this, "rl"));
        ll = findViewById(ResourceUtil.getId(this, "ll"));
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Looked up only in landscape, so img_switch stays null in portrait and every use of
            // it checks orientation first.
            img_switch = findViewById(ResourceUtil.getId(this, "img_switch"));
        }
        transaction = getFragmentManager().beginTransaction();
        // Added once per instance and kept as the bottom of the fragment stack, so the stack is
        // never empty.
        if (mlCustomerServiceCenterFagment == null) {
            mlCustomerServiceCenterFagment = new MLCustomerServiceCenterFagment(2);
            transaction.add(ResourceUtil.getId(this, "fl"), mlCustomerServiceCenterFagment);
            mListFragment.add(mlCustomerServiceCenterFagment);
            transaction.commit();
        }
    }

    MLCustomerServiceCenterFagment mlCustomerServiceCenterFagment;
    /**
     * The last entry is the visible fragment; addFragment and removeLastFragment index from the
     * end.
     */
    List<Fragment> mListFragment = new ArrayList<Fragment>();

    private void initEvent() {
        rl.setOnClickListener(this);
        ll.setOnClickListener(this);
        /*切换悬浮窗位置*/
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch.setOnClickListener(this);
        }
    }

    /**
     * 切换位置
     */
    private void togglePosition() {
        int x = 0;
        Animation translateAnimation;
        // onClick has already flipped the position, so this reads the target side; the shift is
        // screen width minus 400 dp, for example 1920 − 1000 = 920 px at density 2.5.
        if (BaseConstants.getPosition()) {
            translateAnimation = new TranslateAnimation(x,
                    DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(400, this), 0, 0);
        } else {
            translateAnimation = new TranslateAnimation(x,
                    -(DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(400, this)), 0, 0);
        }
        translateAnimation.setDuration(BaseConstants.animDuration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        ll.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A TranslateAnimation does not move the real layout, so the animation is cleared
                // and switchUI places ll on the new side.
                ll.clearAnimation();
                switchUI();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void switchUI() {
        if (BaseConstants.getPosition()) {
            DealViewUtil.setView(this, ll, true);
            DealViewUtil.setViewArrow(this, ll, img_switch, true);
            SetThemeColorUtil.setActivitySwitch(MLServiceActivity.this, img_switch, true);
        } else {
            DealViewUtil.setView(this, ll, false);
            DealViewUtil.setViewArrow(this, ll, img_switch, false);
            SetThemeColorUtil.setActivitySwitch(MLServiceActivity.this, img_switch, false);
        }
    }

    /**
     * 收起动画
     */
    public void putAway(final int type, final String key) {
        // Slides rl down by the full height so the panel leaves through the bottom edge.
        int height = DisplayUtil.getHeight(this);
        final Animation translateAnimation = new TranslateAnimation(0, 0, 0, height);
        translateAnimation.setDuration(BaseConstants.animDuration);
        translateAnimation.setFillBefore(true);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rl.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                displayWindow(0f);
                rl.clearAnimation();
                // Waits 300 ms after the slide before finishing or opening the next screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 0) {
                            // -1 is Activity.RESULT_OK, so both close types report success to the
                            // caller.
                            setResult(-1);
                            finish();
                        } else if (1 == type) {
                            setResult(-1);
                            finish();
                        } else if (2 == type) {
                            // For type 2, key must be JSON of a KefuInfo.FaqBean; this activity is
                            // not finished in this branch.
                            Intent intent = new Intent(mContext, MLServiceIssuesDetailsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("faqBeans", (Serializable) new Gson().fromJson(key, KefuInfo.FaqBean.class));
                            intent.putExtra("type", 2);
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
        // Back runs the slide-out instead of finishing at once.
        putAway(0, "");
    }

    @Override
    public void onClick(View view) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (img_switch.getId() == view.getId()) {
                // A tap within animDuration of the last accepted one returns early, so a slide
                // cannot restart partway through.
                if (System.currentTimeMillis() - clickTime > BaseConstants.animDuration) {
                    clickTime = System.currentTimeMillis();
                } else return;
                // The position is flipped before togglePosition, which animates toward the new
                // side.
                BaseConstants.setPosition(!BaseConstants.getPosition());
                togglePosition();
            }
        } else {
            if (rl.getId() == view.getId()) {
                // In portrait, tapping rl closes the screen with the same path as back.
                putAway(0, "");
            }
        }
    }

    public void addFragment(Fragment fragment) {
        // Needs at least one entry in mListFragment; the fragment added in initView guarantees
        // one.
        hideFragments();
        transaction = getFragmentManager().beginTransaction();
        transaction.hide(mListFragment.get(mListFragment.size() - 1)).add(ResourceUtil.getId(this, "fl"), fragment).commit();
        mListFragment.add(fragment);
    }

    public void removeLastFragment() {
        hideFragments();
        transaction = getFragmentManager().beginTransaction();
        // Needs at least two entries; the one shown is the new top after the last is removed from
        // the list.
        transaction.hide(mListFragment.get(mListFragment.size() - 1)).show(mListFragment.get(mListFragment.size() - 2)).commit();
        transaction.remove(mListFragment.get(mListFragment.size() - 1));
        mListFragment.remove(mListFragment.size() - 1);
    }

    private void hideFragments() {
        // Commits one transaction per fragment and overwrites the transaction field, so callers
        // begin a fresh transaction afterwards.
        for (Fragment fragment : mListFragment) {
            transaction = getFragmentManager().beginTransaction();
            transaction.hide(fragment).commit();
        }
    }
}
