/*
 * Runs a quick-registration screen inside the login activity. On start it pre-fills a random
 * username and focuses the password field, and it reloads the username whenever the refresh view
 * is tapped. A register tap goes through the agreement flag and the input checks, then asks the
 * presenter to register. On registerSuccess the account is written to the local t_person table and
 * the username is stored in shared preferences. It then posts an EventBus notice and pops this
 * fragment. If storage permission is granted, it also saves a snapshot of the credentials area to
 * the gallery.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.DataBase.DBHelper;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.contract.RegisterContract;
import com.raldeto.maiysdk.ui.presenter.RegisterPresenter;
import com.raldeto.maiysdk.util.CalendarReminderUtils;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.OnNoDoubleClickListener;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.xpopup.util.KeyboardUtils;

import de.greenrobot.event.EventBus;

public class MLUserNameFragment extends BasesFragment<RegisterPresenter> implements RegisterContract.View, View.OnClickListener {
    RelativeLayout rlEye;
    EditText phone, edMima;
    TextView tvServer;
    LinearLayout llServer, ll_jietu, backImg;
    Button zhuce;
    ImageView iv_logo, ivEye, img_cb, img_service;
    TextView tv_sj;
    /**
     * Opened in initView and used by both registerSuccess and updateData to write the t_person
     * table.
     */
    private DBHelper mHelper;
    private SQLiteDatabase mDatabase;
    /**
     * Hold the trimmed input captured by insertData, so registerSuccess can store the same values
     * the presenter was given.
     */
    private String password, phonenumber;
    private View view;
    MLLoginActivity mlLoginActivity;
    TextView tv_privacyPolicy, tv_service;
    /**
     * Starts false, so the agreement box is drawn checked and registration is allowed until the
     * user unchecks it.
     */
    boolean notAgreed = false;
    LinearLayout ll_service;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_activity_user_name"), null, false);
        // All three base flags are set true as soon as the layout is inflated, before any view
        // lookup happens.
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return view;
    }

    @Override
    protected void initView() {
        // The cast assumes the host is always MLLoginActivity; back and the link views use it to
        // push and pop fragments.
        mlLoginActivity = (MLLoginActivity) getActivity();
        mHelper = new DBHelper(getActivity());
        mDatabase = mHelper.getWritableDatabase();
        llServer = view.findViewById(ResourceUtil.getId(getActivity(), "ll_server"));
        tvServer = view.findViewById(ResourceUtil.getId(getActivity(), "tv_server"));
        backImg = view.findViewById(ResourceUtil.getId(getActivity(), "back_img"));
        tv_sj = view.findViewById(ResourceUtil.getId(getActivity(), "tv_sj"));
        phone = view.findViewById(ResourceUtil.getId(getActivity(), "phone"));
        edMima = view.findViewById(ResourceUtil.getId(getActivity(), "ed_mima"));
        zhuce = view.findViewById(ResourceUtil.getId(getActivity(), "zhuce"));
        ll_jietu = view.findViewById(ResourceUtil.getId(getActivity(), "ll_jietu"));
        ll_service = view.findViewById(ResourceUtil.getId(getActivity(), "ll_service"));
        rlEye = view.findViewById(ResourceUtil.getId(getActivity(), "rl_eye"));
        ivEye = view.findViewById(ResourceUtil.getId(getActivity(), "iv_eye"));
        iv_logo = view.findViewById(ResourceUtil.getId(getActivity(), "iv_logo"));
        img_cb = view.findViewById(ResourceUtil.getId(mContext, "img_cb"));
        // These three come from rootView rather than view, so they depend on the base class having
        // set rootView to the same inflated layout.
        tv_privacyPolicy = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_privacyPolicy"));
        tv_service = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_service"));
        img_service = (ImageView) rootView.findViewById(ResourceUtil.getId(mContext, "img_service"));
        llServer.setOnClickListener(this);
        tvServer.setOnClickListener(this);
        phone.setOnClickListener(this);
        edMima.setOnClickListener(this);
        zhuce.setOnClickListener(this);
        tv_sj.setOnClickListener(this);
        rlEye.setOnClickListener(this);
        iv_logo.setOnClickListener(this);
        backImg.setOnClickListener(this);
        img_cb.setOnClickListener(this);
        tv_privacyPolicy.setOnClickListener(this);
        ll_service.setOnClickListener(this);


        SetThemeColorUtil.setTextThemeColor(mContext, tv_service);
        SetThemeColorUtil.setTextThemeColor(mContext, tvServer);
        SetThemeColorUtil.setTextThemeColor(mContext, tv_privacyPolicy);
        SetThemeColorUtil.setCircle(mContext, zhuce);
        tv_sj.setBackground(SetThemeColorUtil.getRefreshIcon(mContext));
        SetThemeColorUtil.setLoginServiceIcon(mContext, img_service);
        if (notAgreed) {
            SetThemeColorUtil.setCheckBoxIcon(mContext, img_cb, false);
        } else {
            SetThemeColorUtil.setCheckBoxIcon(mContext, img_cb, true);
        }

        ImageLoaderUtils.displayCornersno(getActivity(), iv_logo, DataUtil.getGeneral(getActivity()).getLogo());
        // Fills the username asynchronously; a null result or an empty username leaves whatever
        // text is already in the field.
        DataRequestUtil.getInstance(this.getActivity()).getRandUsername(new MemberInfoCallBack() {
            @Override
            public void getCallBack(MemberInfo memberInfo) {
                if (memberInfo == null || TextUtils.isEmpty(memberInfo.getUsername())) {
                } else {
                    phone.setText(memberInfo.getUsername());
                    phone.setSelection(memberInfo.getUsername().length());
                }
            }
        });
        // Replaces the onClick listener set on zhuce above, so register taps never reach onClick
        // and are debounced here instead.
        zhuce.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (notAgreed) {
                    Toast.makeText(
                            mContext, "请先阅读并同意《用户协议》和《隐私政策》", Toast.LENGTH_SHORT
                    ).show();
                } else {
                    insertData();
                }
            }
        });
        // The 250 ms delay gives the layout time to attach before the password field takes focus
        // and the soft keyboard opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                edMima.requestFocus();
                KeyboardUtils.showSoftInput(edMima);
            }
        }, 250);
    }

    @Override
    public void onClick(View v) {
        // Two separate chains follow: the first handles navigation, the eye toggle and the link
        // views, and the second handles the refresh view and the checkbox. A view id matches at
        // most one branch across both.
        if (v.getId() == backImg.getId()) {
            mlLoginActivity.removeLastFragment();
        } else if (v.getId() == rlEye.getId()) {
            // Only the exact password|text input type counts as hidden. When it matches, the field
            // switches to plain text with the "see" icon; any other type switches back to hidden
            // with "notsee".
            if (edMima.getInputType() == (EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT)) {
                ivEye.setBackgroundResource(ResourceUtil.getMipapId(getActivity(), "see"));
                edMima.setInputType(EditorInfo.TYPE_CLASS_TEXT);
            } else {
                ivEye.setBackgroundResource(ResourceUtil.getMipapId(getActivity(), "notsee"));
                edMima.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
            }
            // Changing the input type can move the cursor, so it is put back at the end of the
            // current text.
            edMima.setSelection(edMima.getText().toString().length());
        } else if (tv_privacyPolicy.getId() == v.getId()) {
            mlLoginActivity.addFragment(new MLWebviewFragment(Api.baseUrl() + "privacyPolicy", "隐私政策"));
        } else if (v.getId() == tvServer.getId()) {
            mlLoginActivity.addFragment(new MLWebviewFragment(Api.baseUrl() + "userAgreement", "用户协议"));
        } else if (ll_service.getId() == v.getId()) {
            mlLoginActivity.addFragment(new MLCustomerServiceCenterFagment(0));

        }
        if (v.getId() == llServer.getId()) {
        } else if (v.getId() == tv_sj.getId()) {
            DataRequestUtil.getInstance(this.getActivity()).getRandUsername(new MemberInfoCallBack() {
                @Override
                public void getCallBack(MemberInfo memberInfo) {
                    if (memberInfo == null || TextUtils.isEmpty(memberInfo.getUsername())) {
                    } else {
                        phone.setText(memberInfo.getUsername());
                        phone.setSelection(memberInfo.getUsername().length());
                    }
                }
            });
        } else if (img_cb.getId() == v.getId()) {
            // The icon is drawn from the old flag value before the flag flips. For example, with
            // notAgreed false the box is drawn unchecked and notAgreed becomes true.
            if (!notAgreed) {
                SetThemeColorUtil.setCheckBoxIcon(mContext, img_cb, false);
            } else {
                SetThemeColorUtil.setCheckBoxIcon(mContext, img_cb, true);
            }
            notAgreed = !notAgreed;
        }
    }

    private void insertData() {
        phonenumber = phone.getText().toString().trim();
        password = edMima.getText().toString().trim();
        // A failed check shows its own toast and returns before anything is sent to the presenter.
        if (!checkInput(phonenumber, password)) {
            return;
        }
        // The outcome comes back through the RegisterContract.View callbacks; only registerSuccess
        // reacts to it.
        mPresenter.register("1", password, phonenumber, "");
    }

    /**
     * Sets time and password on every t_person row whose username matches, including rows that
     * existed before this registration.
     */
    private void updateData(String time, String password, String userName) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("password", password);
        mDatabase.update("t_person", values, "username = ?", new String[]{userName});
    }

    private boolean checkInput(String phoneNo, String ed_mima_str) {
        if (TextUtils.isEmpty(phoneNo)) {
            Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
            return false;
        }
        // A blank password is rejected with a toast after the username check passes, so an empty
        // username is reported first.
        if ("".equals(ed_mima_str) || TextUtils.isEmpty(ed_mima_str)) {
            Toast.makeText(getActivity(), "请输入新密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void registerSuccess() {
        // The permission result arrives later as an int; only 1 triggers saving a bitmap of
        // ll_jietu to the gallery.
        CalendarReminderUtils.calendarPermission(getActivity(), "存储", "需要获取存储权限才能使用该功能", new ObjectCallBack() {
            @Override
            public void getCallBack(Object object) {
                int istrue = (int) object;
                if (1 == istrue) {
                    DeviceUtil.saveImageToGallery(getActivity(), DeviceUtil.getCacheBitmapFromView(getActivity(), ll_jietu));
                    Toast.makeText(getActivity(), "注册成功，您的账号密码已保存至相册", Toast.LENGTH_SHORT).show();
                }
            }
        });

        DataRequestUtil.getInstance(getActivity()).getEvent("QuickRegistrationSuccess");
        // The insert carries username, password and number 3 but no time; the updateData call
        // right after stamps time with the current epoch milliseconds as a string.
        ContentValues values = new ContentValues();
        values.put("username", phonenumber);
        values.put("password", password);
        values.put("number", 3);
        mDatabase.insert("t_person", null, values);
        updateData(System.currentTimeMillis() + "", password, phonenumber);
        SPUtils.setSharedStringData(getActivity(), "sp_key_string_username", phonenumber);
        // Other components subscribed to EventBus receive this string notice before the fragment
        // removes itself.
        EventBus.getDefault().post("zhucechenggong");
        mlLoginActivity.removeLastFragment();

    }

    @Override
    public void registerFail() {
    }

    @Override
    public void getVerifyCodeSuccess() {
    }

    @Override
    public void getVerifyCode() {
    }

    @Override
    public void forgetPwdSuccess() {

    }

    @Override
    public void forgetPwdCode() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycling();
    }

    /**
     * Drops view, database and activity references when the fragment is destroyed; any later use
     * of these fields would hit null.
     */
    private void recycling() {
        rlEye = null;
        phone = null;
        edMima = null;
        tvServer = null;
        llServer = null;
        ll_jietu = null;
        backImg = null;
        zhuce = null;
        iv_logo = null;
        tv_sj = null;
        ivEye = null;
        mDatabase = null;
        mHelper = null;
        password = null;
        phonenumber = null;
        view = null;
        mlLoginActivity = null;
        tv_service = null;
        img_service = null;
        ll_service = null;
    }
}
