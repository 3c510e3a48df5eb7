/*
 * Drives a game login screen with three ways in: a one-time code sent to a phone number (with area
 * code) or e-mail, an account name and password, and a quick login that reuses box credentials
 * read from shared preferences or from a comma-separated text file under the external root path.
 * Clicks all go to onClick, which compares view ids and calls the presenter. The presenter answers
 * through the LoginContract.View callbacks such as loginSuccess, loginFail and
 * getVerifyCodeSuccess. Saved account names and passwords live in the SQLite table t_person, which
 * feeds the drop-down list and the prefilled fields. The flags isyzm_user, isPhoneLogin, islogin,
 * isgoquhao and isUserAndRegis decide which panel shows and what onResume does. Each successful
 * login stores a login type of "1", "2" or "3" that whichOne reads on the next visit.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fennono.gminputdetection.GmtTool;
import com.raldeto.maiysdk.DataBase.DBHelper;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.bean.UserNameListInfo;
import com.raldeto.maiysdk.bean.VerifyCodeInfo;
import com.raldeto.maiysdk.interfaces.IntCallBack;
import com.raldeto.maiysdk.interfaces.LoginfoCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.adapter.UserNameListAdapter;
import com.raldeto.maiysdk.ui.contract.LoginContract;
import com.raldeto.maiysdk.ui.presenter.LoginPresenter;
import com.raldeto.maiysdk.util.Configurations;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.CountDownTimerUtils;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.FileUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.xpopup.util.KeyboardUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Login screen supporting verification-code (phone or e-mail), password and quick login.
 */
public class MLLoginFragment extends BasesFragment<LoginPresenter>implements LoginContract.View, View.OnClickListener {
    /**
     * Starts false. Each tap on img_cb flips it; while it is true, both the login button and the
     * quick-login button stop at a toast and send nothing.
     */
    boolean notAgreed=false;

    /**
     * Inflated only once in instantiateView, and then reused while it is non-null. recycling sets
     * it back to null in onDestroy.
     */
    private View rootView;
    private TextView tv_versionName;
    private TextView tv_service;
    private ImageView img_service;
    private LinearLayout ll_service;
    TextView tv_userAgreement;
    TextView tv_privacyPolicy;
    ImageView img_cb;
    private LinearLayout ll_login;
    private LinearLayout ll_rapid_login;
    private LinearLayout ll_user;
    private LinearLayout ll_yzm;
    private LinearLayout ll_areaCode;
    private RelativeLayout rlPassList;
    private RelativeLayout rlEye;
    private ImageView ivPassList;
    private ImageView ivEye;
    private ImageView iv_logo;
    private Button btTologin;
    private TextView tvZhuce;
    private TextView tv_yz_mima;
    private TextView tv_rapid_login;
    private TextView tv_other;
    private TextView tv_rapid;
    private TextView tv_ks_xian;
    private TextView tv_areaCode;
    private TextView tv_dianji;
    private TextView tvforget;
    /**
     * Built anew on every call to showTypeDialog1, so it always refers to the list that was opened
     * last.
     */
    private PopupWindow popupWindow;
    private ListView lv_xhlist;
    /**
     * Opened writable in initView and used for every read and write of t_person. It is set to null
     * in recycling.
     */
    private SQLiteDatabase mDatabase;
    private DBHelper mHelper;
    /**
     * queryData replaces this list with a new one on each call, holding the rows newest first by
     * the time column. Index 0 is therefore the most recently used account.
     */
    private List<UserNameListInfo> mDatas;
    private UserNameListInfo userNameListInfo;
    private UserNameListAdapter userNameListAdapter;
    private RelativeLayout rl_pass_list;
    private EditText ed_phone;
    private EditText ed_password;
    /**
     * A single field serves both the phone number and the e-mail in code mode. switchLoginWay
     * swaps its hint, input type and prefilled text.
     */
    private EditText phone;
    private EditText ed_verification;
    /**
     * Holds the phone number when loginByPhone or tv_dianji last wrote it, and the account name
     * when insertData last wrote it. loginSuccess and loginSuccessByTick read whichever value is
     * there.
     */
    private String ed_phone_str;
    private String ed_password_str;
    private View v_xhlist;
    /**
     * Created when the first code is sent successfully, and restarted on each later send instead
     * of being recreated.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    // Minimum interval between two login button clicks, in milliseconds
    public static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Set true by savePass(true) just before fastLogin. The next onResume or showDate then runs
     * loadUserData and clears it, so box authentication runs once per quick-login attempt.
     */
    private boolean islogin = false;

    /**
     * True shows the code panel ll_yzm; false shows the account and password panel ll_user.
     * onClick, loginSuccess and the code-sent callbacks all branch on it.
     */
    private boolean isyzm_user=true;
    MLLoginActivity mlLoginActivity;
    private TextView tv_email;
    private TextView tv_switch;
    /**
     * Used only in code mode, where true means phone plus area code and false means e-mail.
     * initView seeds it from getGameInfo.isOverseas().
     */
    boolean isPhoneLogin=true;
    private String ed_email_str;
    /**
     * While true, onResume returns at once. tv_other sets it true; tv_rapid and savePass(true) set
     * it false.
     */
    private boolean isgoquhao = true;
    /**
     * Read from shared preferences under sp_key_getgeneral when the fragment object is
     * constructed, using the inherited mContext at that moment. Its isOverseas value decides phone
     * versus e-mail and whether tv_switch is shown.
     */
    GetGameInfo getGameInfo = (GetGameInfo) SPUtils.getSharedObjectData(mContext, "sp_key_getgeneral");


    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when rootView is null lets a recreated view reuse the same tree and the
        // listeners already attached to it.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"ml_fragment_login"), container, false);
        }
        // Sets the three inherited lazy-load flags before returning the view to the base class.
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        GmtTool.stopMonitor();
        mlLoginActivity=(MLLoginActivity)getActivity();
        // The helper and its writable database stay open for the fragment's lifetime. savePass,
        // loginSuccess and the list popup all depend on mDatabase being set here, before showDate
        // runs.
        mHelper = new DBHelper(getActivity());
        mDatabase = mHelper.getWritableDatabase();
        // Every view is looked up by resource name through ResourceUtil, so the layout must define
        // these exact id names or the lookup result will be null.
        tv_versionName=rootView.findViewById(ResourceUtil.getId(mContext,"tv_versionName"));
        tv_versionName.setText("\u7248\u672c\u53f7 "+ DeviceUtil.getVersion(mContext));
        tv_service=rootView.findViewById(ResourceUtil.getId(mContext,"tv_service"));
        tv_userAgreement=rootView.findViewById(ResourceUtil.getId(mContext,"tv_userAgreement"));
        tv_privacyPolicy=rootView.findViewById(ResourceUtil.getId(mContext,"tv_privacyPolicy"));
        img_cb = rootView.findViewById(ResourceUtil.getId(mContext,"img_cb"));
        ll_login=rootView.findViewById(ResourceUtil.getId(mContext,"ll_login"));
        ll_rapid_login=rootView.findViewById(ResourceUtil.getId(mContext,"ll_rapid_login"));
        ll_user=rootView.findViewById(ResourceUtil.getId(mContext,"ll_user"));
        ll_yzm=rootView.findViewById(ResourceUtil.getId(mContext,"ll_yzm"));
        ll_areaCode=rootView.findViewById(ResourceUtil.getId(mContext,"ll_areaCode"));
        ivPassList=rootView.findViewById(ResourceUtil.getId(mContext,"iv_pass_list"));
        rlPassList=rootView.findViewById(ResourceUtil.getId(mContext,"rl_pass_list"));
        ivEye=rootView.findViewById(ResourceUtil.getId(mContext,"iv_eye"));
        iv_logo = rootView.findViewById(ResourceUtil.getId(mContext,"iv_logo"));
        img_service=rootView.findViewById(ResourceUtil.getId(mContext,"img_service"));
        rlEye=rootView.findViewById(ResourceUtil.getId(mContext,"rl_eye"));
        btTologin=rootView.findViewById(ResourceUtil.getId(mContext,"bt_tologin"));
        tvZhuce=rootView.findViewById(ResourceUtil.getId(mContext,"tv_zhuce"));
        tv_areaCode=rootView.findViewById(ResourceUtil.getId(mContext,"tv_areaCode"));
        tvforget=rootView.findViewById(ResourceUtil.getId(mContext,"tvforget"));
        tv_yz_mima=rootView.findViewById(ResourceUtil.getId(mContext,"tv_yz_mima"));
        tv_rapid_login=rootView.findViewById(ResourceUtil.getId(mContext,"tv_rapid_login"));
        tv_other=rootView.findViewById(ResourceUtil.getId(mContext,"tv_other"));
        tv_rapid=rootView.findViewById(ResourceUtil.getId(mContext,"tv_rapid"));
        tv_ks_xian=rootView.findViewById(ResourceUtil.getId(mContext,"tv_ks_xian"));
        ed_phone=rootView.findViewById(ResourceUtil.getId(mContext,"ed_phone"));
        phone=rootView.findViewById(ResourceUtil.getId(mContext,"phone"));
        ed_verification=rootView.findViewById(ResourceUtil.getId(mContext,"ed_verification"));
        ed_password=rootView.findViewById(ResourceUtil.getId(mContext,"ed_password"));
        v_xhlist = rootView.findViewById(ResourceUtil.getId(mContext,"v_xhlist"));
        rl_pass_list=rootView.findViewById(ResourceUtil.getId(mContext,"rl_pass_list"));
        ll_rapid_login=rootView.findViewById(ResourceUtil.getId(mContext,"ll_rapid_login"));
        ll_service=rootView.findViewById(ResourceUtil.getId(mContext,"ll_service"));
        ll_login=rootView.findViewById(ResourceUtil.getId(mContext,"ll_login"));
        tv_dianji=rootView.findViewById(ResourceUtil.getId(mContext,"tv_dianji"));
        img_cb=rootView.findViewById(ResourceUtil.getId(mContext,"img_cb"));

        tv_email=rootView.findViewById(ResourceUtil.getId(mContext,"tv_email"));
        tv_switch=rootView.findViewById(ResourceUtil.getId(mContext,"tv_switch"));
        // The fragment itself is the listener for every clickable view. onClick tells them apart
        // by comparing getId() values.
        ll_service.setOnClickListener(this);

        tv_userAgreement.setOnClickListener(this);
        tv_privacyPolicy.setOnClickListener(this);
        img_cb.setOnClickListener(this);
        rl_pass_list.setOnClickListener(this);
        ed_password.setOnClickListener(this);
        ed_phone.setOnClickListener(this);
        rlPassList.setOnClickListener(this);
        rlEye.setOnClickListener(this);
        btTologin.setOnClickListener(this);
        tvZhuce.setOnClickListener(this);
        tv_yz_mima.setOnClickListener(this);
        iv_logo.setOnClickListener(this);
        tv_rapid_login.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        tv_rapid.setOnClickListener(this);
        ll_areaCode.setOnClickListener(this);
        tv_dianji.setOnClickListener(this);
        phone.setOnClickListener(this);
        ed_verification.setOnClickListener(this);
        tvforget.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        // Theme colours, round backgrounds and the service icon come from SetThemeColorUtil, so
        // these views take the game's configured colour.
        SetThemeColorUtil.setTextThemeColor(mContext, tv_service);
        SetThemeColorUtil.setTextThemeColor(mContext, tv_other);
        SetThemeColorUtil.setTextThemeColor(mContext, tvforget);
        SetThemeColorUtil.setTextThemeColor(mContext, tv_userAgreement);
        SetThemeColorUtil.setTextThemeColor(mContext, tv_privacyPolicy);
        SetThemeColorUtil.setCircle(mContext, tv_dianji);
        SetThemeColorUtil.setCircle(mContext, btTologin);
        SetThemeColorUtil.setCircle(mContext, tv_rapid_login);
        SetThemeColorUtil.setLoginServiceIcon(mContext, img_service);

        // Hide the keyboard once a full 6-digit code has been entered
        ed_verification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Hides the keyboard only when the length is exactly 6. Typing a sixth digit hides
                // it; pasting seven characters in one go never hits 6 and leaves it open.
                if (charSequence.toString().length() == 6) {
                    KeyboardUtils.hideSoftInput(ed_verification);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // initLog ends in showDate, which picks the panel and prefills the fields. It therefore
        // has to run after every view above has been found and the database opened.
        initLog();
        // Registration lets onEventMainThread receive strings posted by the other login screens.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Overseas games default to e-mail and can switch to phone; other games stay on phone and
        // hide the switch.
        if(getGameInfo.isOverseas()){
            isPhoneLogin=false;
            tv_switch.setVisibility(View.VISIBLE);
        }else {
            isPhoneLogin=true;
            tv_switch.setVisibility(View.GONE);
        }
        // Runs last so that isPhoneLogin is applied on top of whatever panel showDate and whichOne
        // already chose.
        switchLoginWay();
    }

    /**
     * Updates the form for verification-code login (phone or e-mail) or password login.
     */
    private void switchLoginWay() {

        // Code mode prefills the last phone number or e-mail that logged in successfully, which
        // loginSuccess stores under these keys. The selection is then moved to the end of the
        // text.
        if(isyzm_user){
            String phoneS = SPUtils.getSharedStringData(mContext, "sp_key_ssgo_login_phone");
            String email = SPUtils.getSharedStringData(mContext, "sp_key_ssgo_login_emial");

            if(isPhoneLogin){
                ll_areaCode.setVisibility(View.VISIBLE);
                tv_email.setVisibility(View.GONE);
                tv_switch.setText("\u5207\u6362\u5230\u90ae\u7bb1");
                phone.setHint("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
                // Only digits are accepted for the phone number. The e-mail branch below switches
                // to an e-mail text keyboard instead.
                phone.setInputType(InputType.TYPE_CLASS_NUMBER);
                phone.setText(phoneS);
                phone.setSelection(phone.getText().toString().length());
            }else {
                ll_areaCode.setVisibility(View.GONE);
                tv_email.setVisibility(View.VISIBLE);
                tv_switch.setText("\u5207\u6362\u5230\u624b\u673a\u53f7");
                phone.setHint("\u8bf7\u8f93\u5165\u90ae\u7bb1");
                phone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                phone.setText(email);
                phone.setSelection(phone.getText().toString().length());
            }
            tv_yz_mima.setText("\u5bc6\u7801\u767b\u5f55");
            ll_yzm.setVisibility(View.VISIBLE);
            ll_user.setVisibility(View.GONE);
            // The phone and e-mail switch is shown only for overseas games, matching the rule set
            // in initView.
            if(getGameInfo.isOverseas()){
                tv_switch.setVisibility(View.VISIBLE);
            }else {
                tv_switch.setVisibility(View.GONE);
            }

        }else {
            // Password mode swaps the panels and always hides the phone and e-mail switch. Only
            // the hint on ed_phone depends on isOverseas.
            tv_yz_mima.setText("\u9a8c\u8bc1\u7801\u767b\u5f55");
            ll_yzm.setVisibility(View.GONE);
            ll_user.setVisibility(View.VISIBLE);
            tv_switch.setVisibility(View.GONE);
            if(getGameInfo.isOverseas()){
                ed_phone.setHint("\u8bf7\u8f93\u5165\u8d26\u53f7\u6216\u90ae\u7bb1");
            }else {
                ed_phone.setHint("\u8bf7\u8f93\u5165\u8d26\u53f7");
            }
        }



    }

    private void displaySoftInput(){

        // The 250 ms delay lets the new visibility settle before focus is requested. In password
        // mode the keyboard opens only when both fields are empty, so a prefilled saved account
        // does not pop it up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isyzm_user){
                    phone.requestFocus();
                    KeyboardUtils.showSoftInput(phone);
                }else {
                    if(StringUtil.isEmpty(ed_phone.getText().toString().trim()) && StringUtil.isEmpty(ed_password.getText().toString().trim())){
                        ed_phone.requestFocus();
                        KeyboardUtils.showSoftInput(ed_phone);
                    }
                }
            }
        },250);
    }

    private void initLog(){
        // Reports the page-appear event and sets up the directory paths that getExternalROOTPath
        // relies on. Only then does showDate read the quick-login file.
        DataRequestUtil.getInstance(mContext).getEvent("LoginPageAppear");
        Configurations.initDirectoryPath(mContext);
        showDate();
    }

    @Override
    public void onClick(View view) {
        // The ids are checked in a single if-else chain, so at most one branch runs per click.
        if(ll_service.getId()==view.getId()){
            mlLoginActivity.addFragment(new MLCustomerServiceCenterFagment(0));
        }else if (tv_rapid_login.getId() == view.getId()) {
            // Quick login needs the agreement box to be checked. While notAgreed is true it shows
            // a toast and returns.
            if(notAgreed){
                Toast.makeText(mContext, "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u300a\u7528\u6237\u534f\u8bae\u300b\u548c\u300a\u9690\u79c1\u653f\u7b56\u300b", Toast.LENGTH_SHORT).show();
                return;
            }
            // Throttles quick login with its own timestamp, lastClickTimek. With clicks at 10000
            // ms and 12000 ms the gap is 2000, which is not more than 3000, so the second is
            // ignored; a click at 13001 ms passes.
            long time  = Calendar.getInstance().getTimeInMillis();
            if (time - lastClickTimek > MIN_CLICK_DELAY_TIME) {
                lastClickTimek = time;
                // Clearing isUserAndRegis lets the following onResume rebuild the panels again.
                isUserAndRegis=false;
                // savePass(true) saves and prefills the box credentials. It then sets islogin and
                // calls fastLogin on the activity.
                savePass(true);
            }
        }else if(ll_areaCode.getId()==view.getId()){
            // The selected code comes back later as an EventBus string containing "areaCode",
            // which onEventMainThread handles.
            mlLoginActivity.addFragment(new MLSelectAreaCodeFragment(1));
        }else if(tv_dianji.getId()==view.getId()){
            if(isPhoneLogin){
                ed_phone_str = phone.getText().toString().trim();
                // The request key is the area code without "+" joined to the number with "-". For
                // "+44" and "7000" it becomes "44-7000", the same form loginByPhone uses.
                String areaCode = tv_areaCode.getText().toString().trim();
                if (StringUtil.isEmpty(ed_phone_str)) {
                    Toast.makeText(mContext, "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                    return;
                }
                mPresenter.getVerifyCode(areaCode.replace("+","") + "-" + ed_phone_str);
            }else {
                ed_email_str = phone.getText().toString().trim();
                if (StringUtil.isEmpty(ed_email_str)) {
                    Toast.makeText(mContext, "\u90ae\u7bb1\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                    return;
                }
                // E-mail codes are requested with the type "emailCode"; loginByEmail later logs in
                // with the type "login".
                mPresenter.getEmailCode("emailCode",ed_email_str);
            }
        }else if (tv_other.getId() == view.getId()) {
            // Leaves the quick panel for code login. Setting isgoquhao makes later onResume calls
            // do nothing, so the panel is not switched back while the user types.
            isgoquhao=true;
            ll_login.setVisibility(View.VISIBLE);
            ll_rapid_login.setVisibility(View.GONE);
            isyzm_user=true;
            switchLoginWay();
            if(!islogin){
                loadUserData();
            }
            displaySoftInput();
        } else if (tv_rapid.getId() == view.getId()) {
            ll_login.setVisibility(View.GONE);
            ll_rapid_login.setVisibility(View.VISIBLE);
            isgoquhao=false;
        }else if (tvforget.getId()==view.getId()){
            mlLoginActivity.addFragment(new MLRegisterFragment());
        }else if(rlPassList.getId()==view.getId()){
            MLLoginActivity.hideSoftKeyboard(getActivity());
            showTypeDialog1();
        } else if (rlEye.getId()==view.getId()) {
            // TYPE_CLASS_TEXT plus TYPE_TEXT_VARIATION_PASSWORD equals their bitwise OR, because
            // the bits do not overlap. A hidden password is made plain text and the icon switches;
            // any other input type is set back to hidden.
            if (ed_password.getInputType() == InputType.TYPE_CLASS_TEXT+InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                ivEye.setBackgroundResource(ResourceUtil.getMipapId(mContext,"see"));
                ed_password.setInputType(InputType.TYPE_CLASS_TEXT);
            }else{
                ivEye.setBackgroundResource(ResourceUtil.getMipapId(mContext,"notsee"));
                ed_password.setInputType(InputType.TYPE_CLASS_TEXT+InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Puts the cursor back at the end of the password after the input type change.
            ed_password.setSelection(ed_password.getText().toString().length());

        } else if(btTologin.getId()==view.getId()){
            if(notAgreed){
                Toast.makeText(mContext, "\u8bf7\u5148\u9605\u8bfb\u5e76\u540c\u610f\u300a\u7528\u6237\u534f\u8bae\u300b\u548c\u300a\u9690\u79c1\u653f\u7b56\u300b", Toast.LENGTH_SHORT).show();
                return;
            }
            long time  = Calendar.getInstance().getTimeInMillis();
            // The login button has its own timestamp, lastClickTimep, so it is throttled
            // separately from quick login with the same 3000 ms gap.
            if (time - lastClickTimep > MIN_CLICK_DELAY_TIME) {
                lastClickTimep = time;
                // In code mode the choice between phone and e-mail follows isPhoneLogin; password
                // mode goes through insertData.
                if(isyzm_user){
                    if(isPhoneLogin){
                        loginByPhone();
                    }else {
                        loginByEmail();
                    }

                }else {
                    insertData();
                }
            }
        } else if  (tvZhuce.getId()==view.getId())  {
            mlLoginActivity.addFragment(new MLUserNameFragment());
        }else if(tv_yz_mima.getId()==view.getId()){
            // Toggle between verification-code and password login
            isyzm_user=!isyzm_user;
            // Re-renders the form for the new mode, then focuses the first field after 250 ms by
            // the same rule as displaySoftInput.
            switchLoginWay();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if(isyzm_user){
                        phone.requestFocus();
                        KeyboardUtils.showSoftInput(phone);
                    }else {
                        if(StringUtil.isEmpty(ed_phone.getText().toString().trim()) && StringUtil.isEmpty(ed_password.getText().toString().trim())){
                            ed_phone.requestFocus();
                            KeyboardUtils.showSoftInput(ed_phone);
                        }
                    }
                }
            },250);

        }else if (ivPassList.getId()==view.getId()){
            // The arrow icon opens the same saved-account list as its container rl_pass_list,
            // after the keyboard is hidden.
            MLLoginActivity.hideSoftKeyboard(getActivity());
            showTypeDialog1();
        }else if(tv_userAgreement.getId() == view.getId()){
            // The agreement and policy pages load Api.baseUrl() followed by a fixed path in a web
            // view fragment.
            mlLoginActivity.addFragment(new MLWebviewFragment(Api.baseUrl() + "userAgreement","\u7528\u6237\u534f\u8bae"));
        }else if(tv_privacyPolicy.getId() == view.getId()){
            mlLoginActivity.addFragment(new MLWebviewFragment(Api.baseUrl() + "privacyPolicy","\u9690\u79c1\u653f\u7b56"));
        }else if (img_cb.getId()==view.getId()) {
            // The icon is set from the old value before the flip. When notAgreed goes from false
            // to true the box is drawn unchecked, and when it goes back to false it is drawn
            // checked.
            if (!notAgreed) {
                SetThemeColorUtil.setCheckBoxIcon(mContext, img_cb, false);
            } else {
                SetThemeColorUtil.setCheckBoxIcon(mContext, img_cb, true);
            }
            notAgreed=!notAgreed;
        }else if(tv_switch.getId()==view.getId()){
            // Flips between phone and e-mail and redraws the code panel with the matching prefill.
            isPhoneLogin=!isPhoneLogin;
            switchLoginWay();
        }
    }

    private void loginByPhone(){
        // Checks the phone number first and then the code, with a toast for each empty one. A
        // number with an empty code therefore reports the code.
        String toString = ed_verification.getText().toString().trim();
        ed_phone_str=phone.getText().toString().trim();
        if(StringUtil.isEmpty(ed_phone_str)){
            Toast.makeText(mContext, "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isEmpty(toString)) {
            Toast.makeText(mContext, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            return;
        }
        String areaCode = tv_areaCode.getText().toString().trim();
        // Uses the same "areaCode-phone" key as the code request, for example "44-7000".
        mPresenter.loginByCode(areaCode.replace("+","") + "-" + ed_phone_str, toString);
    }

    private void loginByEmail(){
        // Same checks as loginByPhone, but the e-mail is sent without any area code, with the type
        // "login".
        ed_email_str=phone.getText().toString().trim();
        String toString = ed_verification.getText().toString().trim();
        if(StringUtil.isEmpty(ed_email_str)){
            Toast.makeText(mContext, "\u90ae\u7bb1\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isEmpty(toString)) {
            Toast.makeText(mContext, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            return;
        }
        mPresenter.loginByEmail("login",ed_email_str, toString);
    }

    private void showTypeDialog1() {
        // Builds a new focusable popup from ml_dialog_xhlist on every call, with two adapter
        // listeners: one for deleting an entry and one for choosing it.
        View view = View.inflate(getActivity(), ResourceUtil.getLayoutId(getActivity(),"ml_dialog_xhlist"), null);
        lv_xhlist= view.findViewById(ResourceUtil.getId(mContext, "lv_xhlist"));
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        userNameListAdapter = new UserNameListAdapter(getActivity());
        userNameListAdapter.setOnItemClickLitener(new UserNameListAdapter.setOnItemClickListener() {
            @Override
            public void onItemClick(String name, String psw, int postion) {
                // Deleting a saved account clears both fields only if that name is in the account
                // field. The row is then deleted even when mDatas is empty, and the list is
                // reloaded and the popup closed.
                if(mDatas==null||mDatas.size()==0){

                }else if(ed_phone.getText().toString().trim().equals(name)){
                    ed_phone.setText("");
                    ed_password.setText("");
                }
                deleteData(name);
                // The adapter is cleared before queryData(false) adds the fresh rows, so entries
                // are not listed twice.
                userNameListAdapter.clearData();
                queryData(false);
                popupWindow.dismiss();
            }
        });
        userNameListAdapter.setOnItemClickLiteners(new UserNameListAdapter.setOnItemClickListeners() {
            @Override
            public void onItemClick(String name, String psw) {
                // Fill the form with the selected saved account
                ed_phone.setText(name);
                ed_phone.setSelection(name.length());
                ed_password.setText(psw);
                ed_password.setSelection(psw.length());
                popupWindow.dismiss();
            }
        });
        // Being focusable and touchable outside lets a tap outside close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        lv_xhlist.setAdapter(userNameListAdapter);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        // Fills the adapter from t_person before the popup is shown below v_xhlist.
        queryData(false);
        popupWindow.showAsDropDown(v_xhlist);
        popupWindow.update();

    }



    /**
     * Handles events posted by other login screens (password reset, registration, area code selection).
     *
     * @param position
     */
    public void onEventMainThread(String position) {
        // greenrobot EventBus calls this method on the main thread for every posted String.
        // "mimachongzhi" clears the fields and switches to password mode. "zhucechenggong"
        // switches to password mode, sets isUserAndRegis and fills the newest saved account.
        switch (position) {
            case "mimachongzhi":
                ed_phone.setText("");
                ed_password.setText("");
                isyzm_user=false;
                switchLoginWay();
                break;
            case "zhucechenggong":
                isyzm_user=false;
                switchLoginWay();
                // With isUserAndRegis true, the next onResume skips initViews and savePass, so the
                // account just filled in is not overwritten.
                isUserAndRegis=true;
                queryData(true);
                if (mDatas==null||mDatas.size()==0){

                }else {
                    ed_phone.setText(mDatas.get(0).getUserName());
                    ed_phone.setSelection(mDatas.get(0).getUserName().length());
                    ed_password.setText(mDatas.get(0).getPassWord());
                    ed_password.setSelection(mDatas.get(0).getPassWord().length());
                }
                break;
        }
        // Runs after the switch for any string containing "areaCode". It expects "#" followed by
        // the code, so "areaCode#+44" puts "+44" into tv_areaCode. A string without "#" would fail
        // at fgs[1].
        if(position.contains("areaCode")){
            String[] fgs = position.split("#");
            String staStr = fgs[1];
            tv_areaCode.setText(staStr);
            phone.requestFocus();
        }
    }

    private void whichOne(){

        // The stored type comes from the last successful login: "1" code, "2" password, "3" quick
        // via loadUserData. It picks the panel shown on entry.
        String loginType = SPUtils.getSharedStringData(mContext, "sp_key_login_type");
        switch (loginType) {
            case "1":
                ll_login.setVisibility(View.VISIBLE);
                ll_rapid_login.setVisibility(View.GONE);
                isyzm_user=true;
                switchLoginWay();
                break;
            case "2":
                ll_login.setVisibility(View.VISIBLE);
                ll_rapid_login.setVisibility(View.GONE);
                isyzm_user=false;
                switchLoginWay();
                break;
            case "3":
                // Case "3" and the default take the same path. A newer box shows quick login only
                // when QUERY_ALL_PACKAGES is granted; otherwise quick login needs a non-empty
                // package name and an existing branch file.
                boolean isNew = DeviceUtil.getGameBoxVersionAndJudge(getActivity(), DataUtil.getPackName(mContext));
                if (isNew){
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.QUERY_ALL_PACKAGES) != PackageManager.PERMISSION_GRANTED) {
                        ll_login.setVisibility(View.VISIBLE);
                        ll_rapid_login.setVisibility(View.GONE);
                        isyzm_user=true;
                        switchLoginWay();
                    }else {
                        ll_login.setVisibility(View.GONE);
                        ll_rapid_login.setVisibility(View.VISIBLE);
                    }
                }else {
                    // The branch file path is the external root path, then the box branch, then
                    // ".txt". savePass, loadUserData, initViews and deleteFileS all build the same
                    // path.
                    String fileToPath = Configurations.getExternalROOTPath(getActivity()) + DataUtil.getBoxBranch(mContext) + ".txt";
                    if (!TextUtils.isEmpty(DataUtil.getPackName(mContext)) && FileUtil.Isfile(fileToPath)) {
                        ll_login.setVisibility(View.GONE);
                        ll_rapid_login.setVisibility(View.VISIBLE);
                    } else {
                        ll_login.setVisibility(View.VISIBLE);
                        ll_rapid_login.setVisibility(View.GONE);
                        isyzm_user=true;
                        switchLoginWay();
                    }
                }
                break;
            default:
                boolean isNew1 = DeviceUtil.getGameBoxVersionAndJudge(getActivity(), DataUtil.getPackName(mContext));
                if (isNew1){
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.QUERY_ALL_PACKAGES) != PackageManager.PERMISSION_GRANTED) {
                        ll_login.setVisibility(View.VISIBLE);
                        ll_rapid_login.setVisibility(View.GONE);
                        isyzm_user=true;
                        switchLoginWay();
                    }else {
                        ll_login.setVisibility(View.GONE);
                        ll_rapid_login.setVisibility(View.VISIBLE);
                    }
                }else {
                    String fileToPath = Configurations.getExternalROOTPath(getActivity()) + DataUtil.getBoxBranch(mContext) + ".txt";
                    if (!TextUtils.isEmpty(DataUtil.getPackName(mContext)) && FileUtil.Isfile(fileToPath)) {
                        ll_login.setVisibility(View.GONE);
                        ll_rapid_login.setVisibility(View.VISIBLE);
                    } else {
                        ll_login.setVisibility(View.VISIBLE);
                        ll_rapid_login.setVisibility(View.GONE);
                        isyzm_user=true;
                        switchLoginWay();
                    }
                }
                break;
        }
    }


    @Override
    public void loginSuccess(LoginInfo loginInfo,MemberInfo memberInfo) {
        // Code login saves the phone number or e-mail for the next prefill. If the account already
        // has a password, it stores type "1", the user name and the token, and moves on; if not,
        // it sends the user to set a password.
        if(isyzm_user){
            DataRequestUtil.getInstance(mContext).getEvent("VerificationCodeLoginSuccess");
            if(isPhoneLogin){
                SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_phone",ed_phone_str);
            }else {
                SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_emial",ed_email_str);
            }

            if (loginInfo.isSetPassword()) {
                SPUtils.setSharedStringData(mContext, "sp_key_login_type", "1");
                SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_username", loginInfo.getUsername());
                SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_token", loginInfo.getToken());
                if(isPhoneLogin){
                    // The first argument to writeFileData is 1 after a phone login and 2 after an
                    // e-mail login; password login below passes 0 with the password.
                    DataUtil.writeFileData(getActivity(), 1, loginInfo.getUsername(), "");
                }else {
                    DataUtil.writeFileData(getActivity(), 2, loginInfo.getUsername(), "");
                }



                mlLoginActivity.addFragment(new MLChooseTrumpetFragment());
            } else {
                // With no user name returned, the typed phone or e-mail is passed along with the
                // first user's tick. With an empty user list nothing opens and a toast is shown.
                if(loginInfo.getUsername()==null){
                    if(loginInfo.getUsers().size()>0){
                        if(isPhoneLogin){
                            mlLoginActivity.addFragment(new MLSetPassWordFragment(ed_phone_str, loginInfo.getUsers().get(0).getTick()));
                        }else {
                            mlLoginActivity.addFragment(new MLSetPassWordFragment(ed_email_str, loginInfo.getUsers().get(0).getTick()));
                        }
                    }else {
                        Toast.makeText(mContext, "\u767b\u5f55\u5931\u8d25\uff0c\u8054\u7cfb\u5ba2\u670d\u6216\u8bf7\u6362\u79cd\u65b9\u5f0f\u767b\u5f55", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // When a user name is returned, phone login takes the first user's tick (and
                    // shows a toast if there is none), while e-mail login uses the tick on
                    // loginInfo itself.
                    if(isPhoneLogin){
                        if(loginInfo.getUsers().size()>0){
                            mlLoginActivity.addFragment(new MLSetPassWordFragment(loginInfo.getUsername(), loginInfo.getUsers().get(0).getTick()));
                        }else {
                            Toast.makeText(mContext, "\u767b\u5f55\u5931\u8d25\uff0c\u8054\u7cfb\u5ba2\u670d\u6216\u8bf7\u6362\u79cd\u65b9\u5f0f\u767b\u5f55", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        mlLoginActivity.addFragment(new MLSetPassWordFragment(loginInfo.getUsername(), loginInfo.getTick()));
                    }

                }

            }
        }else {
            // A locked account goes to identity verification first. A null callback result opens
            // area-code selection; any other result runs insertData again after 300 ms. The return
            // skips saving anything.
            if ("1".equals(loginInfo.getIsLock())) { // Locked account: identity verification required first
                mlLoginActivity.addFragment(new MLIdInforVerifyFragment(mContext, ed_phone_str,
                        ed_password_str, loginInfo, new OnCallBackListener() {
                    @Override
                    public void callBack(Object object) {
                        if(object==null){
                            mlLoginActivity.addFragment(new MLSelectAreaCodeFragment(1));
                        }else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    insertData();
                                }
                            },300);
                        }
                    }
                }));
                return;
            }
            DataRequestUtil.getInstance(mContext).getEvent("AccountLoginSuccess");
            // Password login stores type "2", then writes the typed name and password through
            // writeFileData in mode 0.
            SPUtils.setSharedStringData(mContext, "sp_key_login_type", "2");
            SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_username", loginInfo.getUsername());
            SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_token", loginInfo.getToken());
            DataUtil.writeFileData(getActivity(),0, ed_phone_str, ed_password_str);

            // Looks up the typed name in t_person. A match gets a new time and password through
            // updateDatas; otherwise a row is inserted first. Either way the account moves to the
            // top of the time-ordered list.
            Cursor cursor = mDatabase.rawQuery("select * from t_person", null);
            int nameIndexes = cursor.getColumnIndex("username");
            boolean istype = false;
            if (cursor != null && cursor.moveToFirst()) {
                cursor.moveToFirst();
                // Look for an already saved entry with this user name
                while (!cursor.isAfterLast()) {
                    String string1 = cursor.getString(nameIndexes);
                    if (ed_phone_str.equals(string1)) {
                        istype = true;
                        break;
                    }
                    istype = false;
                    cursor.moveToNext();
                }
                if (istype) {
                    updateDatas(System.currentTimeMillis() + "",
                            ed_password_str, ed_phone_str);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("username", ed_phone_str);
                    values.put("password", ed_password_str);
                    values.put("time", System.currentTimeMillis());
                    mDatabase.insert("t_person", null, values);
                    updateDatas(System.currentTimeMillis() + "",
                            ed_password_str, ed_phone_str);
                }
            } else {
                ContentValues values = new ContentValues();
                values.put("username", ed_phone_str);
                values.put("password", ed_password_str);
                values.put("time", System.currentTimeMillis());
                mDatabase.insert("t_person", null, values);
                updateDatas(System.currentTimeMillis() + "",
                        ed_password_str, ed_phone_str);
            }
            cursor.close();
            // The cursor is closed before the fragment moves on to the next step.
            mlLoginActivity.addFragment(new MLChooseTrumpetFragment());


        }
    }

    @Override
    public void loginFail(String error) {
        // Only this one error string changes anything here, by switching the form back to code
        // login; any other error leaves the form as it is.
        if ("1046".equals(error)) { // Fall back to verification-code login
            isyzm_user = true;
            switchLoginWay();
            Toast.makeText(mContext, "\u6b64\u8d26\u53f7\u767b\u5f55\u6709\u8bef\uff0c\u5df2\u4e3a\u60a8\u5207\u6362\u5230\u9a8c\u8bc1\u7801\u767b\u5f55\u754c\u9762", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getVerifyCodeSuccess(VerifyCodeInfo verifyCodeInfo) {
        // After 250 ms it focuses the code field with the cursor at the end. It then starts a 60 s
        // countdown on tv_dianji that ticks every 1000 ms, reusing the timer if it already exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ed_verification.requestFocus();
                ed_verification.setSelection(ed_verification.getText().toString().trim().length());
                KeyboardUtils.showSoftInput(ed_verification);
            }
        },250);

        Toast.makeText(mContext, "\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f", Toast.LENGTH_SHORT).show();
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.start();
        } else {
            mCountDownTimerUtils = new CountDownTimerUtils(tv_dianji, 60000, 1000,null);
            mCountDownTimerUtils.start();
        }
    }

    @Override
    public void getVerifyCode() {
        // Takes the same steps as getVerifyCodeSuccess: delayed focus, the toast, and starting or
        // reusing the 60 s countdown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ed_verification.requestFocus();
                ed_verification.setSelection(ed_verification.getText().toString().trim().length());
                KeyboardUtils.showSoftInput(ed_verification);
            }
        },250);

        Toast.makeText(mContext, "\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f", Toast.LENGTH_SHORT).show();
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.start();
        } else {
            mCountDownTimerUtils = new CountDownTimerUtils(tv_dianji, 60000, 1000,null);
            mCountDownTimerUtils.start();
        }
    }

    @Override
    public void loginSuccessMoreUser(final LoginInfo loginInfo) {
        // When several accounts match, MLAccountListFragment returns the chosen index. The login
        // then repeats with that user's name and tick.
        List<LoginInfo.UsersBean> listUser = loginInfo.getUsers();
        mlLoginActivity.addFragment(new MLAccountListFragment(listUser, new IntCallBack() {
            @Override
            public void getCallBack(int position) {
                Log.e("aaaaaaaa====",position+"");
                LoginInfo.UsersBean bean = loginInfo.getUsers().get(position);
                mPresenter.loginByTick(bean.getUsername(),bean.getTick());
            }
        }));
    }

    @Override
    public void loginSuccessByTick(LoginInfo loginInfo, MemberInfo memberInfo) {
        // Mirrors the code branch of loginSuccess, but always saves the value under the phone key
        // and writes no file.
        DataRequestUtil.getInstance(mContext).getEvent("VerificationCodeLoginSuccess");
        SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_phone",ed_phone_str);
        if (loginInfo.isSetPassword()) {
            SPUtils.setSharedStringData(mContext, "sp_key_login_type", "1");
            SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_username", loginInfo.getUsername());
            SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_token", loginInfo.getToken());
            mlLoginActivity.addFragment(new MLChooseTrumpetFragment());
        } else {
            if(loginInfo.getUsername()==null){
                if(loginInfo.getUsers().size()>0){
                    mlLoginActivity.addFragment(new MLSetPassWordFragment(ed_phone_str, loginInfo.getUsers().get(0).getTick()));
                }else {
                    Toast.makeText(mContext, "\u767b\u5f55\u5931\u8d25\uff0c\u8054\u7cfb\u5ba2\u670d\u6216\u8bf7\u6362\u79cd\u65b9\u5f0f\u767b\u5f55", Toast.LENGTH_SHORT).show();
                }
            }else {
                if(loginInfo.getUsers().size()>0){
                    mlLoginActivity.addFragment(new MLSetPassWordFragment(loginInfo.getUsername(), loginInfo.getUsers().get(0).getTick()));
                }else {
                    Toast.makeText(mContext, "\u767b\u5f55\u5931\u8d25\uff0c\u8054\u7cfb\u5ba2\u670d\u6216\u8bf7\u6362\u79cd\u65b9\u5f0f\u767b\u5f55", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Set true by the registration event and cleared by quick login. While true, onResume neither
     * rebuilds the panels nor calls savePass.
     */
    private boolean isUserAndRegis=false;
    @Override
    public void onResume() {
        super.onResume();
        // Order matters: isgoquhao stops everything; otherwise the panels are rebuilt unless
        // isUserAndRegis; then either box authentication runs once after fastLogin, or the saved
        // credentials are filled in.
        if(isgoquhao)return;
        if(!isUserAndRegis){
            initViews();
        }
        if(islogin){
            loadUserData();
            islogin=false;
        }else {
            if(isUserAndRegis){
                return;
            }
            savePass(false);
        }

    }

    private void initViews(){
            // A newer box decides quick login by the QUERY_ALL_PACKAGES grant alone. Otherwise
            // every entry of Constants.permissions must be granted and the branch file must exist.
            if (DeviceUtil.getGameBoxVersionAndJudge(getActivity(),DataUtil.getPackName(mContext))){
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.QUERY_ALL_PACKAGES) != PackageManager.PERMISSION_GRANTED) {
                    ll_login.setVisibility(View.VISIBLE);
                    tv_rapid.setVisibility(View.GONE);
                    tv_ks_xian.setVisibility(View.GONE);
                    ll_rapid_login.setVisibility(View.GONE);
                    // When only tv_yz_mima shows it sits right-aligned; when tv_rapid and the
                    // divider tv_ks_xian are shown, it is centred.
                    tv_yz_mima.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    displaySoftInput();
                }else {
                    ll_login.setVisibility(View.GONE);
                    tv_rapid.setVisibility(View.VISIBLE);
                    tv_ks_xian.setVisibility(View.VISIBLE);
                    ll_rapid_login.setVisibility(View.VISIBLE);
                    tv_yz_mima.setGravity(Gravity.CENTER);
                }

            }else {
                // The field list is cleared on each call so that missing permissions from an
                // earlier resume are not counted again.
                mPermissionList.clear();
                for (int i = 0; i < Constants.permissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(mContext, Constants.permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        mPermissionList.add(Constants.permissions[i]);
                    }
                }
                if (mPermissionList.isEmpty()) {// all permissions granted
                    String fileToPath = Configurations.getExternalROOTPath(getActivity()) + DataUtil.getBoxBranch(mContext) + ".txt";
                    if (!TextUtils.isEmpty(DataUtil.getPackName(mContext)) && FileUtil.Isfile(fileToPath)) {
                        ll_login.setVisibility(View.GONE);
                        tv_rapid.setVisibility(View.VISIBLE);
                        tv_ks_xian.setVisibility(View.VISIBLE);
                        ll_rapid_login.setVisibility(View.VISIBLE);
                        tv_yz_mima.setGravity(Gravity.CENTER);
                    } else {
                        // Deletes the branch file when the package name is empty; if the file is
                        // simply missing, deleteFileS finds nothing to remove.
                        deleteFileS();
                        ll_login.setVisibility(View.VISIBLE);
                        tv_rapid.setVisibility(View.GONE);
                        tv_ks_xian.setVisibility(View.GONE);
                        ll_rapid_login.setVisibility(View.GONE);
                        tv_yz_mima.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        displaySoftInput();
                    }
                } else {// some permissions missing
                    ll_login.setVisibility(View.VISIBLE);
                    tv_rapid.setVisibility(View.GONE);
                    tv_ks_xian.setVisibility(View.GONE);
                    ll_rapid_login.setVisibility(View.GONE);
                    tv_yz_mima.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    displaySoftInput();
                }
            }
    }

    /**
     * Both start at 0, so the first click on either button always passes the 3000 ms check.
     */
    private long lastClickTimek=0L;
    private long lastClickTimep=0L;
    List<String> mPermissionList = new ArrayList<>();

    /**
     * Removes the same branch file that savePass and loadUserData read, if it exists.
     */
    public void deleteFileS() {
        File f = new File(Configurations.getExternalROOTPath(getActivity()) + DataUtil.getBoxBranch(mContext) + ".txt");
        if (f.exists()) {
            f.delete();
        }
    }

    private void showDate() {
        // Loads the logo, then builds the panels, then either authenticates or prefills. whichOne
        // runs after initViews so the stored login type has the last word on which panel shows.
        ImageLoaderUtils.displayCornersno(mContext, iv_logo, DataUtil.getGeneral(mContext).getLogo());
        initViews();
        if(islogin){
            loadUserData();
            islogin = false;
        }else {
            savePass(false);
        }
        whichOne();
        // The icon is drawn checked when notAgreed is false, matching the rule in onClick.
        if (notAgreed) {
            SetThemeColorUtil.setCheckBoxIcon(mContext, img_cb, false);
        } else {
            SetThemeColorUtil.setCheckBoxIcon(mContext, img_cb, true);
        }
    }

    public void savePass(boolean islogins) {
        try {
            String userName = "";
            String psw = "";
            // A newer box reads the account and password from preferences. Otherwise the branch
            // file is split on commas as "name,password,token", so "user1,pw1,tk1" gives user1 and
            // pw1.
            if (DeviceUtil.getGameBoxVersionAndJudge(getActivity(),DataUtil.getPackName(mContext))){
                userName = SPUtils.getSharedStringData(mContext, "sp_key_box_account");
                psw = SPUtils.getSharedStringData(mContext, "sp_key_box_pwd");
                String token = SPUtils.getSharedStringData(mContext, "sp_key_box_pwd");
            }else {
                String fileToPath = Configurations.getExternalROOTPath(getActivity()) + DataUtil.getBoxBranch(mContext) + ".txt";
                String readFile = DataUtil.readFileData(fileToPath);
                String[] split = readFile.split(",");
                if (split.length > 1) {
                    userName = split[0];
                    psw = split[1];
                    String s = split[2];
                } else {
                    // With fewer than two fields in the file, the normal login panel is shown
                    // instead of quick login.
                    ll_login.setVisibility(View.VISIBLE);
                    ll_rapid_login.setVisibility(View.GONE);
                }
            }
            // Credentials are stored only when both values are non-empty, and inserted only if the
            // name is not yet in t_person; an existing row is left unchanged.
            if(StringUtil.isEmpty(userName)||StringUtil.isEmpty(psw)){

            }else {
                Cursor cursor = mDatabase.rawQuery("select * from t_person", null);
                int nameIndexes = cursor.getColumnIndex("username");
                boolean istype = false;
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.moveToFirst();
                    // Look for an already saved entry with this user name
                    while (!cursor.isAfterLast()) {
                        String string1 = cursor.getString(nameIndexes);
                        if (userName.equals(string1)) {
                            istype = true;
                            break;
                        }
                        istype = false;
                        cursor.moveToNext();
                    }
                    if (!istype) {
                        ContentValues values = new ContentValues();
                        values.put("username",  userName);
                        values.put("password", psw);
                        values.put("number", 1);
                        values.put("time", System.currentTimeMillis());
                        mDatabase.insert("t_person", null, values);
                        updateDatas(System.currentTimeMillis() + "", psw, userName);
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put("username", userName);
                    values.put("password", psw);
                    values.put("number", 1);
                    values.put("time", System.currentTimeMillis());
                    mDatabase.insert("t_person", null, values);
                    updateDatas(System.currentTimeMillis() + "", psw, userName);
                }
                cursor.close();
            }
            // Passing true loads the rows without touching the adapter, which exists only after
            // showTypeDialog1 has run.
            queryData(true);
            // Prefers the newest saved row; the values just read are used only when t_person is
            // empty.
            if (mDatas==null||mDatas.size()==0){
                ed_password.setText(psw);
                ed_phone.setText(userName);
                ed_phone.setSelection(userName.length());
                ed_password.setSelection(psw.length());
            }else {
                ed_phone.setText(mDatas.get(0).getUserName());
                ed_phone.setSelection(mDatas.get(0).getUserName().length());
                ed_password.setText(mDatas.get(0).getPassWord());
                ed_password.setSelection(mDatas.get(0).getPassWord().length());
            }
            // With islogins false the method only prefills. With true it clears isgoquhao, sets
            // islogin for the next onResume and starts fastLogin on the activity.
            if(!islogins)return;
            isgoquhao=false;
            islogin=true;
            mlLoginActivity.fastLogin();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void loadUserData() {
        try {
            String account = "";
            String token = "";
            // Takes the account and token from preferences for a newer box, or from fields 0 and 2
            // of the branch file.
            if (DeviceUtil.getGameBoxVersionAndJudge(getActivity(),DataUtil.getPackName(mContext))){
                account = SPUtils.getSharedStringData(mContext, "sp_key_box_account");
                token = SPUtils.getSharedStringData(mContext, "sp_key_box_token");
            }else {
                String fileToPath = Configurations.getExternalROOTPath(getActivity()) + DataUtil.getBoxBranch(mContext) + ".txt";
                String readFile = DataUtil.readFileData(fileToPath);
                String[] split = readFile.split(",");
                account = split[0];
                token = split[2];
            }
            if (StringUtil.isEmpty(account) || StringUtil.isEmpty(token)) {
            } else {
                // Authenticates only while the quick panel is visible. A non-null result stores
                // type "3", the user name and the token, and moves on; a null result does nothing.
                if (ll_rapid_login.getVisibility() == View.VISIBLE) {
                    DataRequestUtil.getInstance(getActivity()).getBoxAuth(account, token, new LoginfoCallBack() {
                        @Override
                        public void getCallBack(LoginInfo loginInfo) {
                            if (loginInfo != null) {
                                DataRequestUtil.getInstance(mContext).getEvent("QuickLoginSuccess");
                                SPUtils.setSharedStringData(mContext, "sp_key_login_type", "3");
                                SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_username", loginInfo.getUsername());
                                SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_token", loginInfo.getToken());
                                mlLoginActivity.addFragment(new MLChooseTrumpetFragment());
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            Log.e("asdasdasd===", e.toString());
            e.getStackTrace();
        }
    }

    /**
     * Validates the account and password fields and starts a password login.
     */
    private void insertData() {
        // Both values are trimmed first, so input made only of spaces counts as empty and shows a
        // toast.
        ed_phone_str = ed_phone.getText().toString().trim();
        ed_password_str = ed_password.getText().toString().trim();
        if ("".equals(ed_phone_str) || TextUtils.isEmpty(ed_phone_str)) {
            Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u8d26\u53f7\uff01", Toast.LENGTH_SHORT).show();
        } else {
            if ("".equals(ed_password_str) || TextUtils.isEmpty(ed_password_str)) {
                Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u5bc6\u7801", Toast.LENGTH_SHORT).show();
            } else {
                // Sends an empty first argument together with the account and password; the answer
                // comes back through loginSuccess or loginFail.
                mPresenter.login("", ed_phone_str, ed_password_str);
            }
        }
    }

    private void deleteData(String name) {
        // Removes every row whose username equals the name, matched through a bound argument.
        mDatabase.delete("t_person", "username = ?", new String[]{name});
    }

    /**
     * number1 becomes the time column and number2 the password, on the rows that match name.
     */
    private void updateDatas(String number1, String number2, String name) {
        ContentValues values = new ContentValues();
        values.put("time", number1);
        values.put("password", number2);
        mDatabase.update("t_person", values, "username = ?", new String[]{name});
    }

    /**
     * Loads the saved accounts, newest first; fills the adapter unless type is true.
     */
    private void queryData(boolean type) {
        // Reads only the username and password columns, newest time first. A new list is built on
        // each call.
        Cursor cursor = mDatabase.rawQuery("select * from t_person order by time desc", null);
        int nameIndex = cursor.getColumnIndex("username");
        int ageIndex = cursor.getColumnIndex("password");
        mDatas = new ArrayList<>();
        while (cursor.moveToNext()) {
            userNameListInfo = new UserNameListInfo();
            String name = cursor.getString(nameIndex);
            String age = cursor.getString(ageIndex);
            userNameListInfo.setUserName(name);
            userNameListInfo.setPassWord(age);
            mDatas.add(userNameListInfo);
        }
        // true skips the adapter, false adds the rows to it, so callers must pass false only after
        // showTypeDialog1 has created the adapter.
        if(type){
        }else {
            userNameListAdapter.addData(mDatas);
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus to match the registration in initView, then drops the view and
        // data references.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        recycling();
    }

    private void recycling() {
        rootView = null;
        tv_versionName = null;
        tv_service = null;
        tv_userAgreement = null;
        tv_privacyPolicy = null;
        img_cb = null;
        ll_login = null;
        ll_rapid_login = null;
        ll_user = null;
        ll_yzm = null;
        ll_areaCode = null;
        rlPassList = null;
        rlEye = null;
        ivPassList = null;
        ivEye = null;
        iv_logo = null;
        btTologin = null;
        tvZhuce = null;
        tv_yz_mima = null;
        tv_rapid_login = null;
        tv_other = null;
        tv_rapid = null;
        tv_ks_xian = null;
        tv_areaCode = null;
        tv_dianji = null;
        tvforget = null;
        // The popup is dismissed before its reference is cleared, so its window is not left on
        // screen.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        lv_xhlist = null;
        mDatabase = null;
        mHelper = null;
        mDatas = null;
        userNameListInfo = null;
        userNameListAdapter = null;
        rl_pass_list = null;
        ed_phone = null;
        ed_password = null;
        phone = null;
        ed_verification = null;
        ed_phone_str = null;
        ed_password_str = null;
        v_xhlist = null;
        mCountDownTimerUtils = null;
        mlLoginActivity = null;
        ll_service = null;
        img_service = null;

        tv_email = null;
        tv_switch = null;
    }


}
