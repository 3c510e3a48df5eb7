/*
 * Lets a user set a password for the account given by accountNumber and Tick, which come through
 * the two-argument constructor. initView binds the views and opens a writable database, and it
 * must run before any click is handled. On save, the trimmed input is checked, then sent through
 * DataRequestUtil.setFirstPassword. On success the returned login info is saved to shared
 * preferences and a file, member info is fetched, the local t_person row for the account is
 * updated or inserted, and MLChooseTrumpetFragment is pushed. The host activity must be an
 * MLLoginActivity.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.DataBase.DBHelper;
import com.raldeto.maiysdk.bean.LoginInfo;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.interfaces.LoginfoCallBack;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.net.StringUtil;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;

/**
 * 设置密码界面
 */

public class MLSetPassWordFragment extends BasesFragment implements View.OnClickListener {
    EditText ed_password;
    TextView tv_titles;
    TextView  save_btn;
    LinearLayout back_img;
    /**
     * Defaults to an empty string so the accountNumber.equals call in the cursor loop still works
     * when the no-argument constructor was used.
     */
    String accountNumber="";
    String Tick="";
    private View view;
    MLLoginActivity mlLoginActivity;
    private SQLiteDatabase mDatabase;
    private DBHelper mHelper;


    public MLSetPassWordFragment() {
    }

    /**
     * Both values are passed unchanged to setFirstPassword; accountNumber is also the key for the
     * local t_person row.
     */
    public MLSetPassWordFragment(String accountNumber, String Tick) {
        this.accountNumber =accountNumber;
        this.Tick =Tick;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from any container are not applied to
        // the root view.
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_setpassword"), null, false);
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return view;
    }

    @Override
    public void initView() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity; back
        // navigation and the next screen both depend on it.
        mlLoginActivity = (MLLoginActivity) getActivity();
        mHelper = new DBHelper(getActivity());
        // The database stays open for the fragment's life, because the nested network callbacks in
        // onClick write to it later.
        mDatabase = mHelper.getWritableDatabase();
        ed_password = view.findViewById(ResourceUtil.getId(mContext, "ed_password"));
        save_btn = view.findViewById(ResourceUtil.getId(mContext, "save_btn"));
        back_img = view.findViewById(ResourceUtil.getId(mContext, "back_img"));
        tv_titles = view.findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        save_btn.setOnClickListener(this);
        back_img.setOnClickListener(this);
        SetThemeColorUtil.setCircle(mContext,save_btn);

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==back_img.getId()){
            mlLoginActivity.removeLastFragment();
        }else if (v.getId()==save_btn.getId()) {
            // realName holds the trimmed password text, and it is what gets sent, written to file
            // and stored in t_person.
            String realName=ed_password.getText().toString().trim();
            if (StringUtil.isEmpty(realName)){
                Toast.makeText(mContext,"密码不能为空",Toast.LENGTH_SHORT).show();
                return;
            }else if (StringUtil.isEmoji(realName)){
                Toast.makeText(mContext,"密码不能包含表情符号哦",Toast.LENGTH_SHORT).show();
                return;
            }
            // Everything after this call runs inside two nested callbacks: first the password is
            // set, then member info is fetched, and only then is the database touched.
            DataRequestUtil.getInstance(mContext).setFirstPassword(accountNumber, Tick,realName, new LoginfoCallBack() {
                @Override
                public void getCallBack(LoginInfo loginInfo) {
                    // Records login type "1" and the server-returned username and token, so later
                    // screens read these values from preferences.
                    SPUtils.setSharedStringData(mContext, "sp_key_login_type","1");
                    SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_username",loginInfo.getUsername());
                    SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_token",loginInfo.getToken());
                    SPUtils.setSharedObjectData(mContext, "sp_key_login_info",loginInfo);
                    DataUtil.writeFileData(getActivity(),1,loginInfo.getUsername(),realName);
                    DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                        @Override
                        public void getCallBack(MemberInfo memberInfo) {
                            // Scans every row and compares usernames in Java rather than filtering
                            // in SQL; an empty table makes moveToFirst false and leads to the
                            // insert branch.
                            Cursor c = mDatabase.rawQuery("select * from t_person", null);
                            int nameIndexs = c.getColumnIndex("username");
                            boolean  istype = false;
                            // Every newly inserted row gets number 3.
                            Integer i = 3;
                            if (c != null && c.moveToFirst()) {
                                c.moveToFirst();
                                while (!c.isAfterLast()) {
                                    // The match uses the local accountNumber, not the username
                                    // returned by the server.
                                    if (accountNumber.equals(c.getString(nameIndexs))) {
                                        istype = true;
                                        break;
                                    } else {
                                        istype = false;
                                    }
                                    c.moveToNext();
                                }
                                // An existing row only gets its password and time changed; a
                                // missing row is inserted and then updated, so new rows also get a
                                // time value.
                                if (istype) {
                                    updateDatas(System.currentTimeMillis() + "", realName, accountNumber);
                                } else {
                                    //插入数据
                                    ContentValues values = new ContentValues();
                                    values.put("username", accountNumber);
                                    values.put("password", realName);
                                    values.put("number", i);
                                    mDatabase.insert("t_person", null, values);
                                    updateDatas(System.currentTimeMillis() + "", realName, accountNumber);
                                }

                            } else {
                                //插入数据
                                ContentValues values = new ContentValues();
                                values.put("username", accountNumber);
                                values.put("password", realName);
                                values.put("number", i);
                                mDatabase.insert("t_person", null, values);
                                updateDatas(System.currentTimeMillis() + "", realName, accountNumber);
                            }
                            // The next screen is pushed only after the local row is written, so it
                            // sees the stored password.
                            mlLoginActivity.addFragment(new MLChooseTrumpetFragment());
                        }
                    });
                }
            });
        }
    }

    /**
     * Sets time and password on every row whose username equals userName; if no row matches,
     * update changes nothing and no error is raised.
     */
    private void updateDatas(String number1, String password, String userName) {
        ContentValues values = new ContentValues();
        values.put("time", number1);
        values.put("password", password);
        mDatabase.update("t_person", values, "username = ?", new String[]{userName});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the view fields means a network callback that arrives after destroy can no
        // longer use these views.
        ed_password=null;
        save_btn =null;
        back_img=null;
    }
}
