/*
 * Changes the account password: three trimmed fields are checked, the change is sent through
 * DataRequestUtil, and only its success callback writes the new password into the local t_person
 * table. When the static personalCenterCallBack_logoff has been set elsewhere, success also clears
 * the saved username and token, switches accounts through MaiySDKManager and notifies that
 * callback. The database handle is opened in initView and dropped in onDestroy, and updateData
 * reopens it if it is null.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.DataBase.DBHelper;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.interfaces.CeateAltCallBack;
import com.raldeto.maiysdk.interfaces.PersonalCenterCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.util.ClearableEditText;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

public class MLChangePasswordFragment extends BasesFragment implements View.OnClickListener {
    private View rootView;

    private ImageView img_back;
    private TextView tv_title;
    private TextView tv_submit;
    private ClearableEditText et_oldPwd;
    private ClearableEditText et_newPwd;
    private ClearableEditText et_newPwdAgain;
    /**
     * Cached in initViews and used by updateData to switch accounts.
     */
    MaiySDKManager miluSDKManager;
    private DBHelper mHelper;
    private SQLiteDatabase mDatabase;//数据库

    // 注销账号回调
    public static PersonalCenterCallBack personalCenterCallBack_logoff;

    @Override
    protected View instantiateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        rootView = layoutInflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_change_password"), viewGroup, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        // The database is opened first, so it is ready before any submit can reach updateData.
        initDataBase();
        initViews();
        initEvent();
        setData();
    }

    private void initDataBase() {
        mHelper = new DBHelper(getActivity());
        mDatabase = mHelper.getWritableDatabase();
    }

    private void initViews(){
        miluSDKManager = MaiySDKManager.getInstance(getActivity());
        img_back = (ImageView) rootView.findViewById(ResourceUtil.getId(getActivity(), "img_back"));
        tv_title = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        tv_submit = (TextView) rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_submit"));
        et_oldPwd = (ClearableEditText) rootView.findViewById(ResourceUtil.getId(getActivity(), "et_oldPwd"));
        et_newPwd = (ClearableEditText) rootView.findViewById(ResourceUtil.getId(getActivity(), "et_newPwd"));
        et_newPwdAgain = (ClearableEditText) rootView.findViewById(ResourceUtil.getId(getActivity(), "et_newPwdAgain"));
        SetThemeColorUtil.setTextThemeColor(mContext,tv_title);
        SetThemeColorUtil.setCircle(mContext,tv_submit);
    }

    private void initEvent(){
        img_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void setData(){

    }

    /**
     * 提交修改
     */
    private void submit(){
        String oldPwd = et_oldPwd.getText().toString().trim();
        // Final so the success callback can write this same value into the local table.
        final String newPwd = et_newPwd.getText().toString().trim();
        String newPwdAgain = et_newPwdAgain.getText().toString().trim();
        // Fields are checked in order and only the first problem is shown. Values are trimmed
        // first, so a field of spaces counts as empty and ' abc ' matches 'abc'.
        if ("".equals(oldPwd) || TextUtils.isEmpty(oldPwd)){
            Toast.makeText(mContext, "请输入旧密码！", Toast.LENGTH_SHORT).show();
        }else if ("".equals(newPwd) || TextUtils.isEmpty(newPwd)){
            Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
        }else if ("".equals(newPwdAgain) || TextUtils.isEmpty(newPwdAgain)){
            Toast.makeText(mContext, "请再次输入新密码", Toast.LENGTH_SHORT).show();
        }else if (!newPwd.equals(newPwdAgain)){
            Toast.makeText(mContext, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        }else {
            // The local copy changes only after the request reports success; otherwise nothing
            // below runs.
            DataRequestUtil.getInstance(mContext).setPassword(oldPwd, newPwd, new CeateAltCallBack() {
                @Override
                public void getCallBack() {
                    // The row to update is keyed by the user name DataUtil holds when the callback
                    // fires.
                    updateData(newPwd, DataUtil.getUserName(mContext));
                }
            });

        }
    }

    /**
     * 更新本地数据
     */
    private void updateData(String newPwd,String username) {
        ContentValues values = new ContentValues();
        values.put("password", newPwd);
        // recycling sets the handle to null, so if the callback arrives after onDestroy a fresh
        // handle is opened here.
        if (mDatabase == null) {
            mDatabase = new DBHelper(mContext).getWritableDatabase();
        }
        // Updates every t_person row whose username matches; if none match, nothing changes and no
        // error is raised.
        mDatabase.update("t_person", values, "username = ?", new String[]{String.valueOf(username)});

        // With no callback registered, only the local password changes: no message, no cleared
        // login, no account switch.
        if (null != personalCenterCallBack_logoff) {
            //返回注销信息
            Toast.makeText(mContext, "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();

            //重置用户名密码和token
            SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_username", "");
            // Both saved login values are emptied before SwitchAccounts runs and before the
            // callback is told.
            SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_token", "");
            //切换账号
            miluSDKManager.SwitchAccounts();
            personalCenterCallBack_logoff.getCallBack();
        }
    }

    @Override
    public void onClick(View v) {
        if (img_back.getId() == v.getId()){
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        }else if (tv_submit.getId() ==v.getId()){
            submit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    private void recycling(){
        img_back = null;
        tv_title = null;
        tv_submit = null;
        et_oldPwd = null;
        et_newPwd = null;
        et_newPwdAgain = null;
        mHelper = null;
        mDatabase = null;
    }
}
