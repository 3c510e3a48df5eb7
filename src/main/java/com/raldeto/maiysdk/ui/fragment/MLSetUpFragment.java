/*
 * A settings screen shown inside MaiySDKManager's drawerPopupView. initView registers with
 * EventBus, binds the views and attaches the listeners. Each onResume, and each "refreshMine"
 * event, asks the presenter for data; on success the mobile number is stored in preferences and
 * the phone row is relabelled bind or unbind. Each menu row pushes a new fragment onto the drawer.
 * Five taps on tv_other within three seconds show channel and device identifiers and pass that
 * text to StringUtil.copyContent.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.contract.MLMineContract;
import com.raldeto.maiysdk.ui.presenter.MLMinePresenter;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.Util;

import de.greenrobot.event.EventBus;

/**
 * 说明：设置页面
 */
public class MLSetUpFragment extends BasesFragment<MLMinePresenter> implements MLMineContract.View, View.OnClickListener {
    private View rootView;
    private TextView tv_bindPhone, tv_versionName;
    private RelativeLayout rl_xgmm, rl_smrz, rl_bdsjh, rl_czjl, rl_yhxy, rl_ysze;
    /**
     * Starts as the constructor value and is replaced by the server's value on every successful
     * request.
     */
    String mobile;
    MineBean baseBean;
    MaiySDKManager wkfSDKManager;
    private ImageView img_back;
    static final int COUNTS = 5;//点击次数
    static final long DURATION = 3000;//规定有效时间
    /**
     * Sliding window holding the uptime of the last five taps on tv_other, oldest first; all
     * entries start at 0.
     */
    long[] mHits = new long[COUNTS];
    private TextView tv_other;
    public MLSetUpFragment() {
    }

    public MLSetUpFragment(String mobile) {
        this.mobile = mobile;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, so its layout parameters apply while
        // the fragment manager still adds the view.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_setup"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        // Registration must come before any "refreshMine" post is expected; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initViews();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a phone change made in a screen pushed from here.
        requestData();
    }

    public void requestData() {
        mPresenter.requestData();
    }

    private void initViews() {
        wkfSDKManager = MaiySDKManager.getInstance(getActivity());
        tv_bindPhone = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_bindPhone"));
        tv_versionName = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_versionName"));
        img_back = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        rl_xgmm = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_xgmm"));
        rl_smrz = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_smrz"));
        rl_bdsjh = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_bdsjh"));
        rl_czjl = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_czjl"));
        rl_yhxy = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_yhxy"));
        rl_ysze = rootView.findViewById(ResourceUtil.getId(getActivity(), "rl_ysze"));
        tv_other = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_other"));
        tv_versionName.setText("版本号 " + DeviceUtil.getVersion(mContext));
        setData();
    }

    /**
     * 绑定事件
     */
    private void initEvent() {
        rl_xgmm.setOnClickListener(this);
        rl_smrz.setOnClickListener(this);
        rl_bdsjh.setOnClickListener(this);
        rl_czjl.setOnClickListener(this);
        rl_yhxy.setOnClickListener(this);
        rl_ysze.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_other.setOnClickListener(this);
    }

    /**
     * 设置数据
     */
    public void setData() {
        // The label depends only on whether mobile is empty; when logged out the label is left as
        // it was and only a toast is shown.
        if (DataUtil.isLogin(getActivity())) {
            if (TextUtils.isEmpty(mobile)) {
                tv_bindPhone.setText("绑定手机号");
            } else {
                tv_bindPhone.setText("解绑手机号");
            }
        } else {
            Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void requestDataSuccess(MineBean baseBean) {
        this.baseBean = baseBean;
        mobile = baseBean.getMobile();
        // Stores the server mobile, which may be empty, under the shared phone key for other
        // screens.
        SPUtils.setSharedStringData(mContext, AppConstant.SP_KEY_SSGO_LOGIN_PHONE, mobile);
        setData();
    }

    @Override
    public void requestDataFail() {
    }

    @Override
    public void onClick(View v) {
        if (rl_xgmm.getId() == v.getId()) {//修改密码
            // Each tap pushes a fresh fragment instance, so repeated taps stack duplicate screens.
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLChangePasswordFragment());
        } else if (rl_smrz.getId() == v.getId()) {//实名认证
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLRealNameAuthContentFragment());
        } else if (rl_bdsjh.getId() == v.getId()) {//绑定手机号
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLBindPhoneFragment());
        } else if (rl_czjl.getId() == v.getId()) {//查看充值记录
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLRechargeRecordFagment());
        } else if (rl_yhxy.getId() == v.getId()) {//用户协议
            // The page URL is Api.baseUrl() with a fixed path appended, shown in a web view under
            // the given title.
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLWebviewFragment(Api.baseUrl() + "userAgreement","用户协议"));
        } else if (rl_ysze.getId() == v.getId()) {//隐私政策
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLWebviewFragment(Api.baseUrl() + "privacyPolicy","隐私政策"));
        }else if (v.getId() == img_back.getId()) {
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        } else if (v.getId()==tv_other.getId()) {
            //短时间内连续点击事件
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            // Shifts the window left and records this tap. Example: taps at 10000, 10500, 11000,
            // 11500, 12000 ms give mHits[0]=10000, which is at least 12000-3000=9000, so the info
            // is shown. If the first of those taps were at 8500, the check would fail.
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            // Before five taps have been recorded mHits[0] is still 0, which fails this test once
            // uptime passes 3000 ms.
            if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                tv_other.setVisibility(View.VISIBLE);
                StringBuffer info = new StringBuffer();
                info.append("渠道号：" + DeviceUtil.getChannel(mContext) + "\n");
                // The sdk-code shown is the fixed value 14.
                int code = 14;
                info.append("sdk-code：" + code + "\n");
                info.append("oaid：" + DeviceUtil.getOaid(mContext) + "\n");
                info.append("game-id：" + DeviceUtil.getGameId(mContext) + "\n");
                info.append("app-id：" + Util.getAppId(mContext) + "\n");
                tv_other.setText("" + info.toString());
                StringUtil.copyContent(mContext, info.toString());
            }
        }
    }

    /**
     * With greenrobot EventBus, a method named onEventMainThread receives posted String events on
     * the main thread; strings other than "refreshMine" are ignored.
     */
    public void onEventMainThread(String event) {
        switch (event) {
            case "refreshMine"://用户信息修改更新个人中心
                requestData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering before the fields are cleared means no later event can call requestData on
        // this destroyed fragment.
        recycling();
    }

    /**
     * 内存收回
     */
    private void recycling() {
        rootView = null;
        tv_bindPhone = null;
        tv_versionName = null;
        rl_xgmm = null;
        rl_smrz = null;
        rl_bdsjh = null;
        rl_czjl = null;
        rl_yhxy = null;
        mobile = null;
    }
}
