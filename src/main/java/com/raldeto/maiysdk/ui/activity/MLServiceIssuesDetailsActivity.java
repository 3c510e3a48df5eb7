/*
 * Shows the items of one FAQ entry in a list, lets the user leave the screen, and in landscape
 * lets the user slide the content panel to the other side. createContentView inflates the layout,
 * then initView reads the Intent extras and fills the adapter, and initEvent wires the clicks;
 * initEvent relies on views that initView has already looked up. The side is the shared
 * BaseConstants position: onResume applies it in landscape, and a switch tap flips it, animates
 * the panel across, then applies it through switchUI.
 */
package com.raldeto.maiysdk.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.maiysdk.bean.KefuInfo;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.ui.BaseConstants;
import com.raldeto.maiysdk.ui.adapter.MLServiceIssuesDetailsAdapter;
import com.raldeto.maiysdk.util.DealViewUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import de.greenrobot.event.EventBus;

public class MLServiceIssuesDetailsActivity extends BasesActivity implements View.OnClickListener {
    KefuInfo.FaqBean faqBeans;
    MLServiceIssuesDetailsAdapter issuseAdapter;
    private ImageView img_back, img_switch;
    private TextView tv_title;
    private LinearLayout ll;
    private RelativeLayout rl;
    private ListView lv;
    int type = 0;

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        overridePendingTransition(ResourceUtil.getAnim(this, "activity_right_in"), ResourceUtil.getAnim(this, "activity_right_out"));
        setContentView(ResourceUtil.getLayoutId(this, "ml_activity_service_issues_details"));
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the shared position whenever the screen becomes visible; in portrait nothing
        // is moved.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchUI();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs the new orientation; no views are looked up again here, so img_switch and the
        // listeners stay as they were set up when the screen was created.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_LANDSCAPE));
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_PORTRAIT));
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void initView() {
        // Expects the Intent to carry a serialized FaqBean under "faqBeans"; without it, getItems
        // at the end of this method throws NullPointerException.
        faqBeans = (KefuInfo.FaqBean) getIntent().getSerializableExtra("faqBeans");
        type = getIntent().getIntExtra("type", 0);
        lp = this.getWindow().getAttributes();
        rl = findViewById(ResourceUtil.getId(this, "rl"));
        ll = findViewById(ResourceUtil.getId(this, "ll"));
        img_back = findViewById(ResourceUtil.getId(this, "img_back"));
        tv_title = this.findViewById(ResourceUtil.getId(this, "tv_title"));
        lv = this.findViewById(ResourceUtil.getId(this, "lv"));
        SetThemeColorUtil.setTextThemeColor(this, tv_title);
        // img_switch is looked up only when the screen is created in landscape, and each use of it
        // sits behind the same orientation check.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch = findViewById(ResourceUtil.getId(this, "img_switch"));
        }

        params = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        issuseAdapter = new MLServiceIssuesDetailsAdapter(this);
        lv.setAdapter(issuseAdapter);
        issuseAdapter.addAllData(faqBeans.getItems());
    }

    private void initEvent() {
        rl.setOnClickListener(this);
        // Giving ll a listener makes taps inside the panel belong to ll, so they never count as
        // taps on rl, which closes the screen; onClick has no branch for ll.
        ll.setOnClickListener(this);
        img_back.setOnClickListener(this);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            img_switch.setOnClickListener(this);
        }
    }

    /**
     * 翻转
     */
    private void togglePosition() {
        int toX = 0, toY = 0;
        // The panel moves by the screen width minus 400dp; on a 1920px-wide screen at density 2
        // that is 1920 − 800 = 1120px, rightward when the already-flipped position is true and
        // leftward otherwise, while toY stays 0.
        if (BaseConstants.getPosition()) {
            int w_U = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(400f, this);
            toX = w_U;
        } else {
            int w_D = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(400f, this);
            toX = -w_D;//负
        }

        TranslateAnimation translateAnimation = new TranslateAnimation(0, toX, 0, toY);
        // 设置动画执行的时间
        translateAnimation.setDuration(BaseConstants.animDuration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());// (加速减速插补器)先快后慢
        ll.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // clearAnimation drops the translated drawing, and switchUI then applies the new
                // side to the layout.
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
        } else {
            DealViewUtil.setView(this, ll, false);
            DealViewUtil.setViewArrow(this, ll, img_switch, false);
            SetThemeColorUtil.setActivitySwitch(this, img_switch, false);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key and taps on rl and img_back all end here, so each of these exits posts
        // "mlmainDisplay" before finishing.
        EventBus.getDefault().post("mlmainDisplay");
        finish();
    }

    @Override
    public void onClick(View v) {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            //时间限制，间隔多少秒才能点击
            if (img_switch.getId() == v.getId() && (System.currentTimeMillis() - clickTime) > BaseConstants.animDuration) {
                // A tap counts only if more than animDuration ms have passed since the last
                // accepted one; with 300 ms, a second tap 200 ms later is ignored, so a new slide
                // cannot start mid-animation.
                clickTime = System.currentTimeMillis();
                // The position is flipped before togglePosition runs, so both the direction and
                // the final switchUI read the new side.
                BaseConstants.setPosition(BaseConstants.getPosition() ? false : true);
                togglePosition();
            }
        }

        if (rl.getId() == v.getId()) {//背景不能点击，只可以返回
            onBackPressed();
        } else if (img_back.getId() == v.getId()) {
            onBackPressed();
        }
    }
}
