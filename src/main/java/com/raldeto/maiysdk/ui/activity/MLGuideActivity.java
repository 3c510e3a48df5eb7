/*
 * One-time guide overlay: it records in shared preferences that the guide has been shown, and
 * displays the SDK logo. It also shows an extra speed section when DataUtil's speed flag is set.
 * The overlay is dismissed through putAway, either by a tap on the root layout or by a timer that
 * fires 3000 ms after initView. putAway slides the layout down off screen and passes 0f to
 * displayWindow. About 300 ms later it opens the speed popup if the flag is still set, then
 * finishes. The back key is swallowed, so the overlay can only leave through putAway. onDestroy
 * cancels any pending timer work.
 */
package com.raldeto.maiysdk.ui.activity;

import android.os.Bundle;
import android.os.Handler;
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
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MLGuideActivity extends BasesActivity {

    RelativeLayout rl;
    ImageView iv_logo;

    LinearLayout ll_guide_speed;

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "ml_active_guide"));
    }

    MaiySDKManager maiySDKManager;

    @Override
    public void initView() {
        maiySDKManager = MaiySDKManager.getInstance(MLGuideActivity.this);

        rl = (RelativeLayout) findViewById(ResourceUtil.getId(this, "rl"));
        iv_logo = (ImageView) findViewById(ResourceUtil.getId(this, "iv_logo"));
        ll_guide_speed = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_guide_speed"));

        // The guide is marked as shown as soon as the view is built, before the user dismisses it.
        SPUtils.setSharedBooleanData(this, "sp_key_guide_one", true);
        ImageLoaderUtils.display(mContext, iv_logo, Constants.icon, ResourceUtil.getMipapId(mContext, "view_icon"));
        rl.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                putAway();
            }
        });

        // Without the flag, the speed section keeps whatever visibility the layout gives it.
        boolean ispeedv = DataUtil.getIspeedv(mContext);
        if (ispeedv) {
            ll_guide_speed.setVisibility(View.VISIBLE);
        }

        // The null check ensures the 3-second auto-dismiss is scheduled at most once, even if
        // initView runs again.
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    task.cancel();
                    // TimerTask.run executes on the Timer's background thread, so putAway, which
                    // starts a view animation, is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            putAway();
                        }
                    });
                }
            };
            timer = new Timer();
            timer.schedule(task, 3000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default back handling, so pressing back
        // does not close the guide.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void putAway() {
        // 下滑消失
        Animation mShowAction = new TranslateAnimation(
                0.0f, 0.0f, 0.0f, DisplayUtil.getHeight(this));
        mShowAction.setDuration(BaseConstants.animDuration);
        mShowAction.setFillBefore(true);
        mShowAction.setInterpolator(new AccelerateDecelerateInterpolator());
        rl.startAnimation(mShowAction);
        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl.clearAnimation();
                displayWindow(0f);
                // A Handler made here binds to the main looper because animation callbacks run on
                // the UI thread. The delayed runnable therefore also runs on the UI thread, and
                // its runOnUiThread call executes finish immediately.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean ispeedv = DataUtil.getIspeedv(mContext);
                        if (ispeedv) {
                            // The popup is attached to the activity held by MaiySDKManager, not to
                            // this guide, which finishes right after.
                            DialogUtil.openSpeedPop(MaiySDKManager.getInstance().getActivity(), true);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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

    private TimerTask task;
    private Timer timer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling both the task and the timer stops a pending auto-dismiss from calling putAway
        // on a destroyed activity.
        if (task != null) {
            task.cancel();
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
