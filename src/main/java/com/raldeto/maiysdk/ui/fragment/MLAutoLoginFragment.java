/*
 * Auto-login screen hosted by MLLoginActivity: it shows the saved username, app version and the
 * chosen sub-account, then after 1.5 seconds either logs that sub-account in or opens the
 * sub-account picker. The sub-account comes from one-shot values in Constants when set, otherwise
 * from SharedPreferences. A single TimerTask drives the delayed step; the switch-account button,
 * onStop and onDestroy cancel it so the automatic step is skipped. Login finishes through
 * DataRequestUtil.getEnter, whose callback reports to the static loginlistener, closes the
 * activity and shows the notice and float ball.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennono.gminputdetection.GmtTool;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.interfaces.LogincallBack;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.interfaces.OnLoginListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.net.StringUtil;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description:自动登录
 */

public class MLAutoLoginFragment extends BasesFragment implements View.OnClickListener {
    ImageView iv_aoto_ic;
    ImageView iv_logo;
    Button bt_switch_account;

    /**
     * Delayed auto-login step; created once per instance and cancelled by the switch button,
     * onStop and onDestroy.
     */
    private TimerTask task;
    TextView tv_versionName;
    TextView tv_xh_name;
    TextView tv_uesr_name;
    /**
     * Static, so it is shared by every instance and must be set elsewhere before login completes;
     * while it is null the login callback does nothing.
     */
    public static OnLoginListener loginlistener;

    String altUserName;
    String alias;
    MLLoginActivity mlLoginActivity;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated on every call, unlike the list fragments; the three base-class flags are all
        // set true right after inflation.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_autologin"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    public void initView() {
        // GmtTool.stopMonitor is called before any view setup.
        GmtTool.stopMonitor();
        // The host activity must be an MLLoginActivity, otherwise this cast throws
        // ClassCastException.
        mlLoginActivity = (MLLoginActivity) getActivity();

        tv_uesr_name = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_uesr_name"));
        iv_logo = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "iv_logo"));
        iv_aoto_ic = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "iv_aoto_ic"));
        bt_switch_account = (Button) rootView.findViewById(ResourceUtil.getId(getActivity(), "bt_switch_account"));
        tv_versionName = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_versionName"));
        tv_xh_name = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_xh_name"));

        tv_versionName.setText("版本号 " + DeviceUtil.getVersion(mContext));

        // 主题色渲染
        SetThemeColorUtil.setCircle(mContext, bt_switch_account);
        initEvent();

    }


    private void olickXhList(final String altUserName, final String alias) {
        DataRequestUtil.getInstance(mContext).getEnter(altUserName, new MemberInfoCallBack() {
            @Override
            public void getCallBack(MemberInfo memberInfo) {
                if (loginlistener != null) {
                    SPUtils.setSharedStringData(mContext, "sp_key_string_alias", alias);
                    SPUtils.setSharedStringData(mContext, "sp_key_string_altusername", altUserName);
                    // A missing login time is passed to LogincallBack as 0L instead of unboxing
                    // null.
                    LogincallBack logincallBack = new LogincallBack(altUserName, memberInfo.getLoginTime() != null ? memberInfo.getLoginTime().longValue() : 0L, memberInfo
                            .getSign());
                    loginlistener.loginSuccess(logincallBack);
                    // The activity is finished after loginSuccess has been reported, then the
                    // notice and float ball are requested.
                    mlLoginActivity.finish();
                    MaiySDKManager.getInstance(getActivity()).getNotice();
                    MaiySDKManager.getInstance(getActivity()).showFloatball();
                }
            }
        });
    }

    private void initEvent() {
        bt_switch_account.setOnClickListener(this);
        String username = SPUtils.getSharedStringData(mContext, "sp_key_ssgo_login_username");
        //从个人中心获取
        if (!StringUtil.isEmpty(Constants.altUsername)) {
            altUserName = Constants.altUsername;//小号id
            alias = Constants.alias;//小号名字
            Constants.altUsername = "";
            Constants.alias = "";
        } else {
            //从缓存获取
            altUserName = SPUtils.getSharedStringData(mContext, "sp_key_quick_trumpet");
            alias = SPUtils.getSharedStringData(mContext, "sp_key_string_alias");
        }

        tv_uesr_name.setText(username);
        // The alias line is shown only when a sub-account id exists, matching the branch the timer
        // task will take.
        if (!StringUtil.isEmpty(altUserName)) {
            tv_xh_name.setVisibility(View.VISIBLE);
            tv_xh_name.setText("· 正在登录：" + alias);
        } else {
            tv_xh_name.setVisibility(View.GONE);
        }


        ImageLoaderUtils.displayCornersno(mContext, iv_logo, DataUtil.getGeneral(mContext).getLogo());
        ImageLoaderUtils.displaygif(mContext, iv_aoto_ic, ResourceUtil.getMipapId(getActivity(), "ml_auto_login"));

        // The null check keeps repeated initEvent calls from scheduling a second timer.
        if (task == null) {
            task = new TimerTask() {

                @Override
                public void run() {
                    task.cancel();
                    //有小号则直接登录该小号，否则进入小号选择
                    if (!StringUtil.isEmpty(altUserName)) {
                        // Runs on the Timer's background thread 1.5 seconds after initEvent unless
                        // the task was cancelled first.
                        olickXhList(altUserName, alias);
                    } else {
                        mlLoginActivity.addFragment(new MLChooseTrumpetFragment());
                    }
                }
            };
            Timer timer = new Timer();
            timer.schedule(task, 1500);
        }

    }

    @Override
    public void onClick(View v) {
        if (bt_switch_account.getId() == v.getId()) {
            // Cancelling before the task runs prevents the automatic login or picker; if it has
            // already run, cancel has no effect.
            task.cancel();
            mlLoginActivity.addFragment(new MLLoginFragment());
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen cancels a pending auto-login so it does not fire in the background.
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel();
        }
    }
}
