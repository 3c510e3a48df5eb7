/*
 * Shows a panel screen that hosts a stack of fragments in the "fl" container, starting with
 * MLDayOneActivityFragment, and slides away before closing. createContentView sets the layout,
 * then initView looks up the views and calls initEvent, which registers click handlers and adds
 * the first fragment. In landscape, a switch button flips the shared position flag in
 * BaseConstants, slides the panel across the screen, and then restyles it through switchUI.
 * Closing by tapping the background, the close button or onBackPressed goes through putAway, which
 * slides the root down and finishes the activity after a short delay.
 */
package com.raldeto.maiysdk.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.ui.fragment.MLDayOneActivityFragment;
import com.raldeto.maiysdk.util.DealViewUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.ArrayList;
import java.util.List;

public class MLLoginActivityActivity extends BasesActivity implements View.OnClickListener {
    RelativeLayout rl;
    FragmentTransaction transaction;
    MLDayOneActivityFragment mlMainActivityFragment;
    ImageView img_close, img_switch, img_emptyGuide;
    LinearLayout ll;
    /**
     * Time of the last accepted switch tap, used to ignore taps that arrive before the previous
     * slide has had time to finish.
     */
    long clickTime = 0;
    MaiySDKManager maiySDKManager;
    /**
     * Fragments in push order, so the last element is the one on top; removeLastFragment needs at
     * least two entries.
     */
    List<Fragment> mListFragment = new ArrayList<>();

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        overridePendingTransition(ResourceUtil.getAnim(this, "activity_right_in"), ResourceUtil.getAnim(this, "activity_right_out"));
        setContentView(ResourceUtil.getLayoutId(this, "ml_active_welfare"));
    }


    @Override
    public void initView() {
        maiySDKManager = MaiySDKManager.getInstance(this);
        img_emptyGuide = findViewById(ResourceUtil.getId(this, "img_emptyGuide"));
        rl = findViewById(ResourceUtil.getId(this, "rl"));
        ll = findViewById(ResourceUtil.getId(this, "ll"));
        img_close = findViewById(ResourceUtil.getId(this, "img_close"));
        // img_switch is only looked up in landscape and stays null in portrait, so every use of it
        // in this file sits behind the same orientation check.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch = findViewById(ResourceUtil.getId(this, "img_switch"));
        }

        initEvent();
    }

    private void initEvent() {
        rl.setOnClickListener(this);
        img_close.setOnClickListener(this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch.setOnClickListener(this);
        }
        transaction = getFragmentManager().beginTransaction();
        // The null check keeps the first fragment from being added twice within one instance.
        if (mlMainActivityFragment == null) {
            mlMainActivityFragment = new MLDayOneActivityFragment();
            transaction.add(ResourceUtil.getId(MLLoginActivityActivity.this, "fl"), mlMainActivityFragment);
            mListFragment.add(mlMainActivityFragment);
            transaction.commit();
        }
    }


    @Override
    public void onClick(View v) {
        // The orientation test comes first, so img_switch, which is null in portrait, is never
        // dereferenced.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && img_switch.getId() == v.getId()) {
            // Debounce example: if animDuration were 500, a last tap at 1000 ms, a tap at 1300 ms
            // is ignored and one at 1600 ms is accepted.
            if (System.currentTimeMillis() - clickTime > BaseConstants.animDuration) {
                SPUtils.setSharedBooleanData(this, "sp_key_empty_guide", false);
                clickTime = System.currentTimeMillis();
                // The global flag is flipped before animating, so togglePosition and the later
                // switchUI both read the new side.
                BaseConstants.setPosition(!BaseConstants.getPosition());
                togglePosition();
            }
        }

        // The switch button matches neither rl nor img_close, so a switch tap does nothing further
        // here.
        if (rl.getId() == v.getId()) {
            SPUtils.setSharedBooleanData(this, "sp_key_empty_guide", false);
            putAway();
        } else if (img_close.getId() == v.getId()) {
            SPUtils.setSharedBooleanData(this, "sp_key_empty_guide", false);
            putAway();
            // The tips dialog opens on the SDK's host activity unless "sp_key_dismiss_welfare" has
            // been stored as true.
            if (!SPUtils.getSharedBooleanData(maiySDKManager.getActivity(), "sp_key_dismiss_welfare")) {
                DialogUtil.dismissWelfareTips(maiySDKManager.getActivity());
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press is reported as unhandled and does not reach the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager is marked open while this screen is resumed; nothing in this class sets the
        // flag back.
        maiySDKManager.isOpen = true;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Re-applies the view layout for the stored side on every resume, so the panel matches
            // a side chosen earlier.
            switchUI();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("LANDSCAPE = ", Configuration.ORIENTATION_LANDSCAPE + "");
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("LANDSCAPE = ", Configuration.ORIENTATION_PORTRAIT + "");
        }
        super.onConfigurationChanged(newConfig);
    }

    private void togglePosition() {
        TranslateAnimation translateAnimation;
        if (BaseConstants.getPosition()) {
            // A true flag shifts the panel right by the screen width minus 400dp; for example, a
            // 1920 px screen at density 3 gives 1920 - 1200 = 720 px. A false flag shifts it left
            // by the same amount.
            translateAnimation = new TranslateAnimation(0, DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(400f, this), 0, 0);
        } else {
            translateAnimation = new TranslateAnimation(0, -(DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(400f, this)), 0, 0);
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
                // The animation only moved the drawing, so it is cleared and switchUI then places
                // the views on the new side.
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
            SetThemeColorUtil.setActivitySwitch(this, img_switch, true);
            if (img_emptyGuide != null) {
                DealViewUtil.setTipsView(this, img_emptyGuide, true);
            }
        } else {
            DealViewUtil.setView(this, ll, false);
            DealViewUtil.setViewArrow(this, ll, img_switch, false);
            SetThemeColorUtil.setActivitySwitch(this, img_switch, false);
            if (img_emptyGuide != null) {
                DealViewUtil.setTipsView(this, img_emptyGuide, false);
            }
        }
    }

    public void putAway() {
        // Slides rl down by the full display height so the panel leaves the bottom of the screen.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, DisplayUtil.getHeight(this));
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
                rl.clearAnimation();
                displayWindow(0f);
                // The handler is created on the main thread, so after 300 ms the runnable runs
                // there; if DataUtil.getIspeedv is true, the speed popup opens on the host
                // activity before this one finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (DataUtil.getIspeedv(mContext)) {
                                    DialogUtil.openSpeedPop(MaiySDKManager.getInstance().getActivity(), true);
                                }
                                finish();
                            }
                        });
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
        // Back presses go through putAway so the exit slide plays before finish.
        putAway();
    }

    //fragment跳转
    public void addFragment(Fragment fragment) {
        // hideFragments first hides every stacked fragment; then the top one is hidden again, the
        // new fragment is added to "fl", and it is pushed onto the list.
        hideFragments();
        transaction = getFragmentManager().beginTransaction();
        transaction.hide(mListFragment.get(mListFragment.size() - 1)).add(ResourceUtil.getId(this, "fl"), fragment).commit();
        mListFragment.add(fragment);
    }

    public void removeLastFragment() {
        hideFragments();
        transaction = getFragmentManager().beginTransaction();
        // Hides the top fragment and shows the one below it; with fewer than two entries, get(size
        // - 2) throws IndexOutOfBoundsException.
        transaction.hide(mListFragment.get(mListFragment.size() - 1)).show(mListFragment.get(mListFragment.size() - 2)).commit();
        transaction.remove(mListFragment.get(mListFragment.size() - 1));
        // The top entry is dropped from the list, so the previous fragment becomes the top for the
        // next push or pop.
        mListFragment.remove(mListFragment.size() - 1);
    }

    private void hideFragments() {
        for (Fragment fragment : mListFragment) {
            // Each fragment is hidden in its own committed transaction, and the shared transaction
            // field is overwritten each time.
            transaction = getFragmentManager().beginTransaction();
            transaction.hide(fragment).commit();
        }
    }


}
