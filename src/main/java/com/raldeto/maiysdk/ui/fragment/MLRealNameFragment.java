/*
 * Collects a real name and ID number inside MLLoginActivity and submits them for real-name
 * certification. On confirm, both inputs are checked for emptiness and the certification request
 * is sent. Its callback fetches the member info again, stores it under sp_key_member_info, shows a
 * toast and removes this fragment through the login activity. The host must be MLLoginActivity,
 * because initView casts getActivity() to it.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

/*实名认证界面
 */

public class MLRealNameFragment extends BasesFragment implements View.OnClickListener {
    MLLoginActivity mlLoginActivity;
    EditText et_name;
    EditText et_card;
    TextView tv_confirm;
    TextView tv_authTopTips;
    TextView tv_authBottomTips;
    LinearLayout  back_img;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_realname_authentication"), container, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    public void initView() {
        // The host activity must be MLLoginActivity, since any other host fails this cast.
        mlLoginActivity = (MLLoginActivity) getActivity();
        et_name = rootView.findViewById(ResourceUtil.getId(mContext, "et_name"));
        et_card = rootView.findViewById(ResourceUtil.getId(mContext, "et_card"));
        tv_confirm = rootView.findViewById(ResourceUtil.getId(mContext, "tv_confirm"));
        tv_authTopTips = rootView.findViewById(ResourceUtil.getId(mContext, "tv_authTopTips"));
        tv_authBottomTips = rootView.findViewById(ResourceUtil.getId(mContext, "tv_authBottomTips"));
        back_img = rootView.findViewById(ResourceUtil.getId(mContext, "back_img"));

        SetThemeColorUtil.setCircle(mContext, tv_confirm);
        initEvent();
    }

    private void initEvent() {
        back_img.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        // Tip texts come from the general configuration; any exception while reading them is
        // caught, and the tips keep their layout text.
        try {
            tv_authTopTips.setText(DataUtil.getGeneral(mContext).getAuthTopTips());
            tv_authBottomTips.setText(DataUtil.getGeneral(mContext).getAuthBottomTips());
        } catch (Exception e) {
            e.getStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        if (back_img.getId() == v.getId()) {
            mlLoginActivity.removeLastFragment();
        } else if (tv_confirm.getId() == v.getId()) {
            // Both inputs are trimmed, so entries of only spaces count as empty in checkInput.
            String name = et_name.getText().toString().trim();
            String identifyCard = et_card.getText().toString().trim();
            if (!checkInput(name, identifyCard)) {
                return;
            }
            // After certification the member info is fetched again instead of using the
            // certification callback's value. Only a non-null refreshed value is saved, announced
            // and followed by closing the form; a null result leaves the form open with no
            // message.
            DataRequestUtil.getInstance(mContext).certification(name, identifyCard, new MemberInfoCallBack() {
                @Override
                public void getCallBack(MemberInfo memberInfo) {
                    DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                        @Override
                        public void getCallBack(MemberInfo memberInfo) {
                            if (memberInfo != null) {
                                SPUtils.setSharedObjectData(mContext, "sp_key_member_info", memberInfo);
                                Toast.makeText(mContext, "认证完成", Toast.LENGTH_SHORT).show();
                                // mlLoginActivity is null once onDestroy has run, so a response
                                // that arrives after the fragment is gone skips closing it.
                                if (mlLoginActivity != null) {
                                    mlLoginActivity.removeLastFragment();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Only emptiness is checked here; no length or format check is made on the ID number.
     */
    private boolean checkInput(String name, String identifyCard) {
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mContext, "请输入您的真实姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(identifyCard) || TextUtils.isEmpty(identifyCard)) {
            Toast.makeText(mContext, "请输入您的身份证号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With mlLoginActivity cleared, a late certification callback no longer tries to close the
        // page.
        mlLoginActivity = null;
        et_name = null;
        et_card = null;
        tv_confirm = null;
        tv_authTopTips = null;
        tv_authBottomTips = null;
        back_img = null;


    }
}
