/*
 * Lets the user bind a phone number to the account, or unbind the one already stored; each step
 * picks its mode from whether DataUtil.getphone is empty. initView wires views, click handlers and
 * the mode-specific layout, and clicks lead either to sending an SMS code or to submitting. Both
 * actions call DataRequestUtil and act only inside its callbacks. The counter min, handler and
 * timeRunnable run the resend countdown. An EventBus subscription, registered in initView and
 * removed in onDestroy, feeds the chosen area code into the label.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.interfaces.CeateAltCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.ClearableEditText;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

import de.greenrobot.event.EventBus;

/**
 * 绑定手机
 */
public class MLBindPhoneFragment extends BasesFragment implements View.OnClickListener {
    private View rootView;
    private ImageView img_back;
    private TextView tv_title;
    private TextView tv_phone;
    private TextView tv_areaCode;
    private TextView tv_sendSmsCode;
    private TextView tv_submit;
    private ClearableEditText et_phone;
    private ClearableEditText et_smsCode;
    private LinearLayout ll_areaCode;

    //handle时间
    int min = 60;

    @Override
    protected View instantiateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_bind_phone"), viewGroup, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        // Registering here, before the click handlers are wired, means the subscription already
        // exists when the area-code picker can first be opened; onDestroy removes it.
        EventBus.getDefault().register(this);
        initViews();
        initEvent();
        setData();
    }

    private void initViews(){
        img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        tv_title = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        tv_phone = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_phone"));
        tv_areaCode = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_areaCode"));
        tv_sendSmsCode = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_sendSmsCode"));
        tv_submit = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_submit"));
        et_phone = (ClearableEditText) rootView.findViewById(ResourceUtil.getId(getActivity(), "et_phone"));
        et_smsCode = (ClearableEditText) rootView.findViewById(ResourceUtil.getId(getActivity(), "et_smsCode"));
        ll_areaCode = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_areaCode"));
        SetThemeColorUtil.setCircle(mContext,tv_sendSmsCode);
        SetThemeColorUtil.setCircle(mContext,tv_submit);
    }

    private void initEvent(){
        img_back.setOnClickListener(this);
        ll_areaCode.setOnClickListener(this);
        tv_sendSmsCode.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void setData(){
        // An empty stored phone means bind mode, where the area-code row shows and the number is
        // typed in; otherwise the stored number is shown masked and locked for unbinding.
        if (TextUtils.isEmpty(DataUtil.getphone(mContext))){
            tv_title.setText("绑定手机");
            ll_areaCode.setVisibility(View.VISIBLE);
            tv_phone.setVisibility(View.GONE);
        }else {
            tv_title.setText("解绑手机");
            ll_areaCode.setVisibility(View.GONE);
            tv_phone.setVisibility(View.VISIBLE);
            try {
                // Masks the middle four of eleven consecutive digits, so 13812345678 becomes
                // 138****5678; a string without eleven digits in a row is left unchanged. The
                // field is disabled so the masked text cannot be edited, and the unbind paths read
                // the real number from DataUtil instead.
                String DS = DataUtil.getphone(mContext).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                et_phone.setText(DS);
                et_phone.setEnabled(false);
            }catch (Exception e){
                e.getStackTrace();
            }

        }
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode(){
        // In unbind mode this is the masked text, so the check only rejects an empty field; the
        // stored number is what gets sent.
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            Toast.makeText(mContext,"手机号不能为空",Toast.LENGTH_SHORT).show();
        }else {
            if (TextUtils.isEmpty(DataUtil.getphone(mContext))){//绑定
                // Any plus sign is stripped, so a label of +86 with number 13812345678 is sent as
                // 86-13812345678.
                String areaCode = tv_areaCode.getText().toString().trim().replace("+","");
                DataRequestUtil.getInstance(mContext).sendSmsCode(areaCode+"-"+phone, "2", new OnCallBackListener() {
                    @Override
                    public void callBack(Object o) {
                        // The countdown starts only once the request's callback fires, and
                        // resetting min first makes each send start from a full 60.
                        min = 60;
                        timeRunnable.run();
                    }
                });
            }else {//解绑
                // Unbinding sends the stored number as is with type 4, not the area-code form used
                // for binding.
                DataRequestUtil.getInstance(mContext).sendSmsCode(DataUtil.getphone(mContext), "4", new OnCallBackListener() {
                    @Override
                    public void callBack(Object o) {
                        min = 60;
                        timeRunnable.run();
                    }
                });
            }

        }

    }

    /**
     * 提交
     */
    private void submit(){
        if (TextUtils.isEmpty(DataUtil.getphone(mContext))){//绑定
            String phone = et_phone.getText().toString().trim();
            String smsCode = et_smsCode.getText().toString().trim();
            if (TextUtils.isEmpty(phone)){
                Toast.makeText(mContext,"手机号不能为空",Toast.LENGTH_SHORT).show();
            }else if (TextUtils.isEmpty(smsCode)){
                Toast.makeText(mContext,"验证码不得为空",Toast.LENGTH_SHORT).show();
            }else {
                // Only the bare typed number goes to setPhone; the area code used for the SMS
                // request is not included.
                DataRequestUtil.getInstance(mContext).setPhone(phone, smsCode, new CeateAltCallBack() {
                    @Override
                    public void getCallBack() {
                        Toast.makeText(mContext,"手机号绑定成功",Toast.LENGTH_SHORT).show();
                        // On success both branches post refreshMine so other subscribers can
                        // reload, then pop this fragment off the drawer.
                        EventBus.getDefault().post("refreshMine");
                        MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
                    }
                });
            }
        }else {//解绑
            String phone = DataUtil.getphone(mContext);
            String smsCode = et_smsCode.getText().toString().trim();
            if (TextUtils.isEmpty(smsCode)){
                Toast.makeText(mContext,"验证码不得为空",Toast.LENGTH_SHORT).show();
            }else {
                DataRequestUtil.getInstance(mContext).unsetPhone(phone, smsCode, new CeateAltCallBack() {
                    @Override
                    public void getCallBack() {
                        Toast.makeText(mContext,"手机号解绑成功",Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post("refreshMine");
                        MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (img_back.getId() == v.getId()){
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        }else if (ll_areaCode.getId() == v.getId()){
            // onEventMainThread handles any areaCode message that arrives while this fragment is
            // still registered.
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLSelectAreaCodeFragment(0));
        }else if (tv_sendSmsCode.getId() == v.getId()){
            sendSmsCode();
        }else if (tv_submit.getId() == v.getId()){
            submit();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus stops delivering to this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        recycling();
    }

    private void recycling(){
        rootView = null;
        img_back = null;
        tv_title = null;
        tv_phone = null;
        tv_areaCode = null;
        tv_sendSmsCode = null;
        tv_submit = null;
        et_phone = null;
        et_smsCode = null;
        ll_areaCode = null;
        handler = null;
    }

    /**
     * 时间定时器
     */
    Handler handler = new Handler(){

    };

    /**
     * Each run decrements min, shows the remaining seconds and reposts itself one second later.
     * Starting from 60, the label reads 59s down to 0s. The run after 0s restores the original
     * text and re-enables the button, about 60 seconds in all.
     */
    Runnable timeRunnable=new Runnable(){

        @Override
        public void run() {
            try {
                if (min > 0) {
                    --min;
                    tv_sendSmsCode.setEnabled(false);
                    tv_sendSmsCode.setText(min + "s");
                    handler.postDelayed(timeRunnable, 1000);
                }else {
                    tv_sendSmsCode.setText("获取验证码");
                    tv_sendSmsCode.setEnabled(true);
                }
            }catch (Exception e){

            }

        }
    };


    public void onEventMainThread(String msg){
        // Only messages containing areaCode are handled, and the text after the first # is shown,
        // so areaCode#+86 sets the label to +86.
        if (msg.contains("areaCode")){
            String areaCode = msg.split("#")[1];
            tv_areaCode.setText(areaCode);
            // Focus moves to the number field so typing can continue right after a code is chosen.
            et_phone.requestFocus();
        }
    }
}
