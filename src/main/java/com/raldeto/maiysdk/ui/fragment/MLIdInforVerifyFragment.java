/*
 * Shows an account-unlock screen that verifies the user by an SMS code or an ID-card entry, or
 * binds a new phone number when the login info lists no methods. initView reads account, password
 * and login info back from the arguments, finds the views, wires the clicks, then calls setData to
 * pick the starting mode and the visible panels. The string field type ("1" ID card, "2" SMS, "3"
 * bind phone) is the state the methods share: setData sets it, the two method rows change it, and
 * submit reads it to choose which inputs to check and send to unlockAccount. Area codes arrive as
 * EventBus strings, and onDestroy stops both countdown timers and drops the view references.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.bean.AreaCodeBean;
import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.bean.VerifyCodeInfo;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.interfaces.PhoneCodeCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.util.CountDownTimerUtils;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 解除锁定
 * 身份信息验证
 */
public class MLIdInforVerifyFragment extends BasesFragment implements View.OnClickListener {

    LinearLayout ll_phoneVerify, ll_idCardVerify, ll_areaCode;
    RelativeLayout rl_phoneVerify, rl_idCardVerify;
    LinearLayout rl_bindPhone;
    ImageView img_phoneVerify, img_idCardVerify;
    EditText et_smsCode, et_idCard, et_phone, et_smsCode01;
    TextView tv_title, tv_phoneVerify, tv_idCardVerify, tv_sendSmsCode, tv_submit, tv_sendSmsCode01, tv_areaCode;
    RelativeLayout rl_back;
    private View view;
    /**
     * Starting value only; setData always overwrites it from loginInfo before the user can submit.
     */
    String type = "2";
    /**
     * One timer per send button; each is built on the first successful send and restarted on later
     * sends.
     */
    private CountDownTimerUtils mCountDownTimerUtils, mCountDownTimerUtils01; //倒计时
    MLLoginActivity mlLoginActivity;
    String mColor = "";
    Context mContext;
    String account, pwd;
    LoginInfo loginInfo;
    OnCallBackListener onCallBackListener;
    AreaCodeBean.DataBean areaBean;

    /**
     * Used when the fragment is built without parameters; account, pwd and loginInfo are then read
     * from the arguments in initView, and mContext falls back to the activity.
     */
    public MLIdInforVerifyFragment() {
    }

    /**
     * setData, the send methods and submit all read these fields. Account, password and login
     * info are kept in the arguments, which the system gives back when it recreates the page.
     */
    public MLIdInforVerifyFragment(Context context, String account, String pwd, LoginInfo loginInfo, OnCallBackListener
            onCallBackListener) {
        this.mContext = context;
        this.account = account;
        this.pwd = pwd;
        this.loginInfo = loginInfo;
        this.onCallBackListener = onCallBackListener;
        Bundle arguments = new Bundle();
        arguments.putString("account", account);
        arguments.putString("pwd", pwd);
        arguments.putSerializable("loginInfo", loginInfo);
        setArguments(arguments);
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root gets no layout params from the container.
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_id_info_verify"), null, false);
        isPrepared = true; //准备就绪
        isVisible = true;  //可见状态
        isFirstLoad = true; //首次加载
        return view;
    }

    @Override
    public void initView() {
        // Registration lets onEventMainThread receive the area-code strings; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mlLoginActivity = (MLLoginActivity) getActivity();
        // mContext is null when the no-argument constructor was used.
        if (mContext == null) mContext = mlLoginActivity;
        // The argument values replace whatever the constructor set, so a recreated instance sees
        // the same account, pwd and loginInfo.
        if (getArguments() != null) {
            account = getArguments().getString("account");
            pwd = getArguments().getString("pwd");
            loginInfo = (LoginInfo) getArguments().getSerializable("loginInfo");
        }
        // Order matters: the views must be found before initEvent attaches listeners and setData
        // writes texts and visibility into them.
        initViews();
        initEvent();
        setData();
    }

    public void initViews() {
        ll_phoneVerify = view.findViewById(ResourceUtil.getId(mContext, "ll_phoneVerify"));
        ll_idCardVerify = view.findViewById(ResourceUtil.getId(mContext, "ll_idCardVerify"));
        ll_areaCode = view.findViewById(ResourceUtil.getId(mContext, "ll_areaCode"));

        rl_phoneVerify = view.findViewById(ResourceUtil.getId(mContext, "rl_phoneVerify"));
        rl_idCardVerify = view.findViewById(ResourceUtil.getId(mContext, "rl_idCardVerify"));
        rl_bindPhone = view.findViewById(ResourceUtil.getId(mContext, "rl_bindPhone"));
        rl_back = view.findViewById(ResourceUtil.getId(mContext, "rl_back"));

        img_phoneVerify = view.findViewById(ResourceUtil.getId(mContext, "img_phoneVerify"));
        img_idCardVerify = view.findViewById(ResourceUtil.getId(mContext, "img_idCardVerify"));

        et_smsCode = view.findViewById(ResourceUtil.getId(mContext, "et_smsCode"));
        et_idCard = view.findViewById(ResourceUtil.getId(mContext, "et_idCard"));
        et_phone = view.findViewById(ResourceUtil.getId(mContext, "et_phone"));
        et_smsCode01 = view.findViewById(ResourceUtil.getId(mContext, "et_smsCode01"));

        tv_title = view.findViewById(ResourceUtil.getId(mContext, "tv_title"));
        tv_phoneVerify = view.findViewById(ResourceUtil.getId(mContext, "tv_phoneVerify"));
        tv_idCardVerify = view.findViewById(ResourceUtil.getId(mContext, "tv_idCardVerify"));
        tv_sendSmsCode = view.findViewById(ResourceUtil.getId(mContext, "tv_sendSmsCode"));
        tv_submit = view.findViewById(ResourceUtil.getId(mContext, "tv_submit"));
        tv_sendSmsCode01 = view.findViewById(ResourceUtil.getId(mContext, "tv_sendSmsCode01"));
        tv_areaCode = view.findViewById(ResourceUtil.getId(mContext, "tv_areaCode"));

        // Kept so the countdown timers built later can use the theme colour.
        mColor = SetThemeColorUtil.getThemeColorStr(mContext);
    }

    private void initEvent() {
        ll_phoneVerify.setOnClickListener(this);
        ll_idCardVerify.setOnClickListener(this);
        ll_areaCode.setOnClickListener(this);
        tv_sendSmsCode.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_sendSmsCode01.setOnClickListener(this);
        rl_back.setOnClickListener(this);
    }

    private void setData() {
        // The mode follows the size of the methods list: an empty list gives "3" (bind phone); one
        // entry gives that entry's own type, e.g. an ID-card-only account gets "1"; two or more
        // start on SMS, "2".
        if (loginInfo.getMotheds().size() == 0) {//绑定手机号码
            type = "3";
            tv_title.setText("绑定手机号");
        } else if (loginInfo.getMotheds().size() == 1) { //等于1个 只能按照它的类型
            type = loginInfo.getMotheds().get(0).getType();
            tv_title.setText("身份信息验证");
        } else {//大于1 默认手机验证
            type = "2";
            tv_title.setText("身份信息验证");
        }
        SetThemeColorUtil.setTextThemeColor(mContext, tv_sendSmsCode);
        SetThemeColorUtil.setTextThemeColor(mContext, tv_sendSmsCode01);
        SetThemeColorUtil.setCircle(mContext, tv_submit);
        // Only rows for types present in the list are made visible, and their label and input hint
        // come from that entry's name and tips.
        for (LoginInfo.MothedsBean mothedsBean : loginInfo.getMotheds()) {
            if ("1".equals(mothedsBean.getType())) {//1-身份证
                tv_idCardVerify.setText(mothedsBean.getName());
                et_idCard.setHint(mothedsBean.getTips());
                ll_idCardVerify.setVisibility(View.VISIBLE);
            } else if ("2".equals(mothedsBean.getType())) {//2-短信
                tv_phoneVerify.setText(mothedsBean.getName());
                et_smsCode.setHint(mothedsBean.getTips());
                ll_phoneVerify.setVisibility(View.VISIBLE);
            }
        }

        // Shows the input panel of the chosen mode and marks its icon checked, while the other row
        // gets the unchecked ml_account_nxz image.
        switch (type) {
            case "1":
                rl_phoneVerify.setVisibility(View.GONE);
                img_phoneVerify.setImageResource(ResourceUtil.getMipapId(mContext, "ml_account_nxz"));
                rl_idCardVerify.setVisibility(View.VISIBLE);
                SetThemeColorUtil.setCheckBoxIcon(mContext, img_idCardVerify, true);
                rl_bindPhone.setVisibility(View.GONE);
                break;
            case "2":
                rl_phoneVerify.setVisibility(View.VISIBLE);
                SetThemeColorUtil.setCheckBoxIcon(mContext, img_phoneVerify, true);
                rl_idCardVerify.setVisibility(View.GONE);
                img_idCardVerify.setImageResource(ResourceUtil.getMipapId(mContext, "ml_account_nxz"));
                rl_bindPhone.setVisibility(View.GONE);
                break;
            case "3":
                rl_phoneVerify.setVisibility(View.GONE);
                rl_idCardVerify.setVisibility(View.GONE);
                rl_bindPhone.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void sendSmsCode() {
        // Uses the "unlock-login" scene with an empty phone argument. On success it toasts and
        // runs a 60000 ms countdown ticking every 1000 ms on tv_sendSmsCode.
        DataRequestUtil.getInstance(mContext).getVerifyCode01("unlock-login", account, pwd, "", new PhoneCodeCallBack() {
            @Override
            public void getCallBack(VerifyCodeInfo verificationCodeInfo) {
                Toast.makeText(mContext, "验证码发送成功", Toast.LENGTH_SHORT).show();
                if (mCountDownTimerUtils != null)
                    mCountDownTimerUtils.start();
                else {
                    mCountDownTimerUtils = new CountDownTimerUtils(tv_sendSmsCode, 60000, 1000, mColor);
                    mCountDownTimerUtils.start();
                }
            }
        });
    }

    private void sendSmsCode01() {
        // The phone is checked locally, so no request goes out for an empty field.
        String phone = et_phone.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            Toast.makeText(mContext, "输入手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The phone argument is the area code without "+" joined to the number by "-": "+44" and
        // "7700900123" give "44-7700900123".
        DataRequestUtil.getInstance(mContext).getVerifyCode01("unlock-set", account, pwd,
                tv_areaCode.getText().toString().trim().replace("+", "") + "-" + phone, new PhoneCodeCallBack() {
            @Override
            public void getCallBack(VerifyCodeInfo verificationCodeInfo) {
                Toast.makeText(mContext, "验证码发送成功", Toast.LENGTH_SHORT).show();
                if (mCountDownTimerUtils01 != null)
                    mCountDownTimerUtils01.start();
                else {
                    mCountDownTimerUtils01 = new CountDownTimerUtils(tv_sendSmsCode01, 60000, 1000, mColor);
                    mCountDownTimerUtils01.start();
                }
            }
        });
    }

    private void submit() {
        // mobile stays empty unless in bind mode; code holds the ID number, the SMS code, or the
        // bind-phone SMS code.
        String mobile = "", code = "";
        switch (type) {
            case "1":
                code = et_idCard.getText().toString().trim();
                if (StringUtil.isEmpty(code)) {
                    Toast.makeText(mContext, tv_idCardVerify.getText().toString().trim() + "不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case "2":
                code = et_smsCode.getText().toString().trim();
                if (StringUtil.isEmpty(code)) {
                    Toast.makeText(mContext, "输入验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case "3":
                mobile = et_phone.getText().toString().trim();
                code = et_smsCode01.getText().toString().trim();
                if (StringUtil.isEmpty(mobile)) {
                    Toast.makeText(mContext, "输入手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isEmpty(code)) {
                    Toast.makeText(mContext, "输入验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Built the same way as in sendSmsCode01, so the number submitted matches the one
                // the code was sent to.
                mobile = tv_areaCode.getText().toString().trim().replace("+", "") + "-" + mobile;
                break;
        }
        // The response object is handed to the listener given in the constructor, then this page
        // is removed; the null check covers a reply that arrives after recycling cleared the
        // activity.
        DataRequestUtil.getInstance(mContext).unlockAccount(type, account, pwd, mobile, code, new OnCallBackListener() {
            @Override
            public void callBack(Object obj) {
                onCallBackListener.callBack(obj);
                if (mlLoginActivity != null)
                    mlLoginActivity.removeLastFragment();
            }
        });
    }


    /**
     * EventBus 返回
     */
    public void onEventMainThread(String result) {
        // Only strings containing "areaCode" are handled; the part after the first "#" becomes the
        // label, so "areaCode#+44" shows "+44".
        if (result.contains("areaCode")) {
            String data = result.split("#")[1];
            tv_areaCode.setText(data);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view id, and each branch returns after handling its view.
        if (v.getId() == rl_back.getId()) {
            mlLoginActivity.removeLastFragment();
            return;
        }
        if (v.getId() == ll_phoneVerify.getId()) {//短信验证
            // Switching rows changes only the SMS and ID-card panels; rl_bindPhone is left as
            // setData set it.
            type = "2";
            rl_phoneVerify.setVisibility(View.VISIBLE);
            SetThemeColorUtil.setCheckBoxIcon(mContext, img_phoneVerify, true);
            rl_idCardVerify.setVisibility(View.GONE);
            img_idCardVerify.setImageResource(ResourceUtil.getMipapId(mContext, "ml_account_nxz"));
            return;
        }
        if (v.getId() == ll_idCardVerify.getId()) {//身份证验证
            type = "1";
            rl_phoneVerify.setVisibility(View.GONE);
            img_phoneVerify.setImageResource(ResourceUtil.getMipapId(mContext, "ml_account_nxz"));
            rl_idCardVerify.setVisibility(View.VISIBLE);
            SetThemeColorUtil.setCheckBoxIcon(mContext, img_idCardVerify, true);
            return;
        }
        if (v.getId() == tv_sendSmsCode.getId()) {//短信验证发送
            sendSmsCode();
            return;
        }
        if (v.getId() == tv_sendSmsCode01.getId()) {//绑定手机短信
            sendSmsCode01();
            return;
        }
        if (v.getId() == tv_submit.getId()) {//提交
            submit();
            return;
        }
        if (v.getId() == ll_areaCode.getId()) {//区号
            // Reports to the owner with a null object, unlike submit, which passes the unlock
            // response.
            onCallBackListener.callBack(null);
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so events stop reaching this instance once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        recycling();
    }

    private void recycling() {
        // Each timer is cancelled, its onFinish is run directly, and the field is cleared, so a
        // later send would build a new timer.
        if (null != mCountDownTimerUtils) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils.onFinish();
            mCountDownTimerUtils = null;
        }
        if (null != mCountDownTimerUtils01) {
            mCountDownTimerUtils01.cancel();
            mCountDownTimerUtils01.onFinish();
            mCountDownTimerUtils01 = null;
        }
        // Clearing the view references lets the layout be collected even while this fragment
        // object is still held.
        ll_phoneVerify = null;
        ll_idCardVerify = null;
        ll_areaCode = null;
        rl_phoneVerify = null;
        rl_idCardVerify = null;
        rl_bindPhone = null;
        img_phoneVerify = null;
        img_idCardVerify = null;
        et_smsCode = null;
        et_idCard = null;
        et_phone = null;
        et_smsCode01 = null;
        tv_title = null;
        tv_phoneVerify = null;
        tv_idCardVerify = null;
        tv_sendSmsCode = null;
        tv_submit = null;
        tv_sendSmsCode01 = null;
        tv_areaCode = null;
        view = null;
        mlLoginActivity = null;
    }
}
