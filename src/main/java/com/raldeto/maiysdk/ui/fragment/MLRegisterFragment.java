/*
 * Resets an account password by phone or by email: the user picks a channel, requests a
 * verification code, then submits that code with a new password through RegisterPresenter.
 * isPhoneLogin selects the channel for both the code request and the submit, and switchLoginWay
 * keeps the form's hints and input types in step with it. Presenter replies come back through the
 * View callbacks: getVerifyCodeSuccess starts a 60-second resend countdown, and forgetPwdSuccess
 * clears the form, posts an EventBus string and asks MLLoginActivity to remove this fragment. Area
 * codes arrive as EventBus strings, and registerSuccess records the account in the local t_person
 * table.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.DataBase.DBHelper;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.contract.RegisterContract;
import com.raldeto.maiysdk.ui.presenter.RegisterPresenter;
import com.raldeto.maiysdk.util.ClearableEditText;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.xpopup.util.KeyboardUtils;

import de.greenrobot.event.EventBus;

public class MLRegisterFragment extends BasesFragment<RegisterPresenter> implements RegisterContract.View, View.OnClickListener {
    LinearLayout backImg;
    RelativeLayout titleLayout;
    RelativeLayout rlEye;
    ClearableEditText phone;
    ClearableEditText edVerification;
    TextView tvDianji;
    ClearableEditText edMima;
    Button zhuce;
    TextView tvTitles;
    TextView tv_email;
    TextView tv_switch;
    TextView tv_areaCode;
    LinearLayout ll_areaCode;
    private ImageView iv_eye;
    /**
     * Opened writable in initView and used by registerSuccess and the t_person delete and update
     * helpers.
     */
    private DBHelper mHelper;
    private SQLiteDatabase mDatabase;
    /**
     * Last values read from the form; registerSuccess relies on phonenumber and password still
     * holding them when the presenter replies.
     */
    private String password;
    private String phonenumber;
    private String VerifCode;
    private View view;

    MLLoginActivity mlLoginActivity;
    /**
     * true means the phone channel; tv_switch flips it before switchLoginWay redraws the form.
     */
    boolean isPhoneLogin = true;


    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not measured against a container at this
        // point.
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_register"), null, false);

        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;

        return view;
    }


    @Override
    public void initView() {
        // The cast assumes the host is MLLoginActivity, which this fragment uses to add and remove
        // fragments.
        mlLoginActivity = (MLLoginActivity) getActivity();
        mHelper = new DBHelper(getActivity());
        mDatabase = mHelper.getWritableDatabase();

        backImg = view.findViewById(ResourceUtil.getId(mContext, "back_img"));
        titleLayout = view.findViewById(ResourceUtil.getId(mContext, "title_layout"));
        phone = view.findViewById(ResourceUtil.getId(mContext, "phone"));
        edVerification = view.findViewById(ResourceUtil.getId(mContext, "ed_verification"));
        edMima = view.findViewById(ResourceUtil.getId(mContext, "ed_mima"));
        tv_areaCode = view.findViewById(ResourceUtil.getId(mContext, "tv_areaCode"));
        ll_areaCode = view.findViewById(ResourceUtil.getId(mContext, "ll_areaCode"));
        tvTitles = view.findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        tvDianji = view.findViewById(ResourceUtil.getId(mContext, "tv_dianji"));
        zhuce = view.findViewById(ResourceUtil.getId(mContext, "zhuce"));
        rlEye = view.findViewById(ResourceUtil.getId(mContext, "rl_eye"));
        iv_eye = view.findViewById(ResourceUtil.getId(mContext, "iv_eye"));
        tv_email = view.findViewById(ResourceUtil.getId(mContext, "tv_email"));
        tv_switch = view.findViewById(ResourceUtil.getId(mContext, "tv_switch"));

        backImg.setOnClickListener(this);
        phone.setOnClickListener(this);
        edVerification.setOnClickListener(this);
        tvDianji.setOnClickListener(this);
        edMima.setOnClickListener(this);
        rlEye.setOnClickListener(this);
        zhuce.setOnClickListener(this);
        ll_areaCode.setOnClickListener(this);
        tv_switch.setOnClickListener(this);


        SetThemeColorUtil.setTextThemeColor(mContext, tvDianji);
        SetThemeColorUtil.setCircle(mContext, zhuce);

        // Prefills the area code that registerSuccess saved, when one exists.
        if (!TextUtils.isEmpty(SPUtils.getSharedStringData(mContext, "sp_key_is_quhao"))) {
            tv_areaCode.setText("" + SPUtils.getSharedStringData(mContext, "sp_key_is_quhao"));
        }

        // Waits 250 ms before focusing the phone field and opening the keyboard.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                phone.requestFocus();
                //弹出输入法
                KeyboardUtils.showSoftInput(phone);
            }
        }, 250);


        edVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A six-character code moves focus to the password field; the check runs on every
                // edit, so editing back to six characters jumps again.
                if (s.toString().length() == 6) {
                    edMima.requestFocus();
                    //弹出输入法
                    KeyboardUtils.showSoftInput(edMima);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * EventBus delivers posted Strings here on the main thread. Only strings containing "areaCode"
     * are handled, and the part after the first "#" is shown: "areaCode#+44" splits into
     * ["areaCode", "+44"] and the label becomes "+44".
     */
    public void onEventMainThread(String event) {
        if (event.contains("areaCode")) {
            String[] split = event.split("#");
            String areaCode = split[1];
            tv_areaCode.setText(areaCode);
            phone.requestFocus();
        }
    }

    /**
     * 切换登录方式
     */
    private void switchLoginWay() {
        // Called after isPhoneLogin has been flipped, so it draws the channel the flag now names;
        // the phone channel uses plain text input and the email channel adds the email-address
        // variation.
        if (isPhoneLogin) {
            //切换到手机号
            ll_areaCode.setVisibility(View.VISIBLE);
            tv_email.setVisibility(View.GONE);
            tv_switch.setText("切换到邮箱");
            phone.setHint("请输入手机号");
            //设置输入类型
            phone.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            //切换到邮箱
            ll_areaCode.setVisibility(View.GONE);
            tv_email.setVisibility(View.VISIBLE);
            tv_switch.setText("切换到手机号");
            phone.setHint("请输入邮箱");
            //邮箱输入方式
            phone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the exact text-plus-password type counts as masked; any other type is treated as
        // visible and switched to masked. Either way the cursor is then put at the end of the
        // text.
        if (v.getId() == rlEye.getId()) {
            //控制密码是否可见
            if (edMima.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                iv_eye.setBackgroundResource(ResourceUtil.getMipapId(mContext, "see"));
                //文本可见
                edMima.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                iv_eye.setBackgroundResource(ResourceUtil.getMipapId(mContext, "notsee"));
                //文本不可见
                edMima.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            edMima.setSelection(edMima.getText().toString().length());
        } else if (v.getId() == backImg.getId()) {
            // Asks MLLoginActivity to remove the last added fragment.
            mlLoginActivity.removeLastFragment();
        } else if (v.getId() == ll_areaCode.getId()) {
            // Opens the area-code picker fragment with argument 1.
            mlLoginActivity.addFragment(new MLSelectAreaCodeFragment(1));
        } else if (v.getId() == phone.getId()) {
        } else if (v.getId() == edVerification.getId()) {
        } else if (v.getId() == tvDianji.getId()) {
            //获取验证码
            if (isPhoneLogin) {
                //获取手机号下的验证码
                phonenumber = phone.getText().toString().trim();
                if (TextUtils.isEmpty(phonenumber)) {
                    Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The account is the area code without "+", a hyphen and the number: "+86" and
                    // "123456" give "86-123456", sent with type "3".
                    mPresenter.getVerifyCode(tv_areaCode.getText().toString().trim().replace("+", "") + "-" + phonenumber, "3");
                }
            } else {
                phonenumber = phone.getText().toString().trim();
                if (StringUtil.isEmpty(phonenumber)) {
                    Toast.makeText(mContext, "邮箱不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The email code is requested with "rePassword" as its first argument.
                    mPresenter.getEmailCode("rePassword", phonenumber);
                }
            }

        } else if (v.getId() == zhuce.getId()) {

            // The submit follows the current channel: phone goes through checkInput and forgetPwd,
            // email through submitByEmail.
            if (isPhoneLogin) {
                insertData();
            } else {
                submitByEmail();
            }
        } else if (tv_switch.getId() == v.getId()) {
            isPhoneLogin = !isPhoneLogin;
            switchLoginWay();
        }
    }

    /**
     * 邮箱修改密码
     */
    private void submitByEmail() {
        String email = phone.getText().toString().trim();
        String code = edVerification.getText().toString().trim();
        String password = edMima.getText().toString().trim();
        // Checks run in order email, code, password, so only the first empty field gets a toast
        // and the request is not sent.
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(mContext, "请输入邮箱", Toast.LENGTH_SHORT).show();
            return;
        }

        if ("".equals(code) || TextUtils.isEmpty(code)) {
            Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(password) || TextUtils.isEmpty(password)) {
            Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }

        mPresenter.forgetPwdByEmail("rePassword", email, code, password);
    }

    // 手机号重置密码
    private void insertData() {

        phonenumber = phone.getText().toString().trim();
        VerifCode = edVerification.getText().toString().trim();
        password = edMima.getText().toString().trim();

        // checkInput receives the number, the code and the password in that order.
        boolean flag = checkInput(phonenumber, VerifCode, password);
        if (!flag) {
            return;
        } else {
            // Same area-code-and-number format as the code request; note the argument order here
            // is account, password, then code.
            mPresenter.forgetPwd(tv_areaCode.getText().toString().trim().replace("+", "") + "-" + phonenumber, password, VerifCode);

        }

    }

    private void deleteData(String id) {
        // Removes every t_person row whose username equals id.
        mDatabase.delete("t_person", "username = ?", new String[]{id});
    }

    private void updateDatas(String time, String passwoed, String name) {
        // Overwrites time and password on every t_person row whose username equals name.
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("password", passwoed);
        mDatabase.update("t_person", values, "username = ?", new String[]{name});
    }

    /**
     * The parameters are, in order, the number, the verification code and the new password, as
     * insertData passes them; each empty one stops with its own toast.
     */
    private boolean checkInput(String userName, String pass, String add) {
        //判断手机号是否为空

        if (TextUtils.isEmpty(userName)) {
            //弹出提示
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }

        if ("".equals(pass) || TextUtils.isEmpty(pass)) {
            Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(add) || TextUtils.isEmpty(add)) {
            Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void registerSuccess() {

        // Saved so the next initView can prefill the area code.
        String region = tv_areaCode.getText().toString().trim();
        if (!TextUtils.isEmpty(region)) {
            SPUtils.setSharedStringData(mContext, "sp_key_is_quhao",
                    region);
        }
        // Inserts a row with number 3, then updateDatas stamps the current time and the password
        // on every row with that username, so the time column is set even though the insert leaves
        // it out.
        ContentValues values = new ContentValues();
        values.put("username", phonenumber);
        values.put("password", password);
        values.put("number", 3);
        mDatabase.insert("t_person", null, values);
        updateDatas("" + System
                .currentTimeMillis(), password, phonenumber);

        // Saves the username under sp_key_string_username and broadcasts "zhucechenggong" before
        // the fragment is removed.
        SPUtils.setSharedStringData(mContext, "sp_key_string_username",
                phonenumber);
        EventBus.getDefault().post("zhucechenggong");
        //关闭注册页
        mlLoginActivity.removeLastFragment();

    }

    @Override
    public void registerFail() {

    }


    /**
     * A no-argument Handler binds to the creating thread's Looper; it is used only to schedule the
     * countdown.
     */
    Handler handler = new Handler() {
    };
    /**
     * Seconds left before a new code can be requested; getVerifyCodeSuccess resets it to 60.
     */
    int min = 60;
    /**
     * Each run decrements min, shows it and reschedules itself one second later with the button
     * disabled; at zero it restores the label and re-enables. From 60 the label goes 59s, 58s and
     * so on down to 0s over 60 runs, and the 61st run re-enables. Any exception in a run is
     * swallowed and stops the rescheduling.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (min > 0) {
                    min--;
                    tvDianji.setEnabled(false);
                    tvDianji.setText(min + "s");
                    handler.postDelayed(timeRunnable, 1000);
                } else {
                    tvDianji.setText("发送验证码");
                    tvDianji.setEnabled(true);
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void getVerifyCodeSuccess() {
        min = 60;
        //启动计时器
        timeRunnable.run();
        // After 250 ms, focuses the code field, puts the cursor at the end of its text and opens
        // the keyboard.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                edVerification.requestFocus();
                edVerification.setSelection(edVerification.getText().toString().trim().length());
                //弹出输入法
                KeyboardUtils.showSoftInput(edVerification);
            }
        }, 250);
    }

    @Override
    public void getVerifyCode() {

    }

    @Override
    public void forgetPwdSuccess() {
        // Clears all three fields and posts "mimachongzhi" over EventBus before this fragment is
        // removed.
        Toast.makeText(getActivity(), "密码已重置，请重新登陆", Toast.LENGTH_SHORT).show();
        phone.setText("");
        edVerification.setText("");
        edMima.setText("");
        EventBus.getDefault().post("mimachongzhi");
        mlLoginActivity.removeLastFragment();
    }

    @Override
    public void forgetPwdCode() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending countdown tick before the views are nulled, then drops the runnable
        // reference.
        handler.removeCallbacks(timeRunnable);
        if (timeRunnable != null){
            timeRunnable = null;
        }
        recycling();
    }

    private void recycling() {
        // Drops the view, database, form-value and activity references held by the fragment.
        backImg = null;
        ll_areaCode = null;
        titleLayout = null;
        rlEye = null;
        phone = null;
        edVerification = null;
        tvDianji = null;
        edMima = null;
        zhuce = null;
        tvTitles = null;
        tv_areaCode = null;
        iv_eye = null;
        mDatabase = null;
        mHelper = null;
        password = null;
        phonenumber = null;
        VerifCode = null;
        view = null;
        mlLoginActivity = null;
    }
}
