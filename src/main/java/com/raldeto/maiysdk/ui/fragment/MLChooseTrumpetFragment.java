/*
 * Shows the signed-in user's sub-accounts for quick login and lets the user enter the game with
 * one, mark one as default, rename one, add one, or enter a trial account. initView binds the
 * views and listeners. menberinfo then fills the header and calls load, which asks the presenter
 * for the list. The presenter answers through TABListSuccess, which replaces getXhListss and
 * refills the adapter, so row taps always index into the latest delivered list. A row tap either
 * logs in through the sub-account, after real-name and adult gates, or opens a rename dialog,
 * depending on xh_type, which the edit button toggles. A successful login is reported through the
 * static loginlistener, and the host activity is then finished or moved on to its activity page.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennono.gminputdetection.GmtTool;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.GetGameInfo;
import com.raldeto.maiysdk.bean.MLTestBean;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.bean.TestEnterInfo;
import com.raldeto.maiysdk.bean.getXhList;
import com.raldeto.maiysdk.interfaces.CeateAltCallBack;
import com.raldeto.maiysdk.interfaces.GameInfoCallBack;
import com.raldeto.maiysdk.interfaces.LogincallBack;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.interfaces.OnLoginListener;
import com.raldeto.maiysdk.interfaces.TestEnterCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.adapter.MLGetXhListAdapter;
import com.raldeto.maiysdk.ui.adapter.MLTestXhAdapter;
import com.raldeto.maiysdk.ui.contract.TABListContract;
import com.raldeto.maiysdk.ui.presenter.TABListPresenter;
import com.raldeto.maiysdk.util.ChineseNumEnglishFilter;
import de.hdodenhof.circleimageview.CircleImageView;
import com.raldeto.maiysdk.util.ClickUtils;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.DisplayUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.TimeUtil;
import com.raldeto.maiysdk.util.Util;
import com.raldeto.maiysdk.widget.ExpandListView;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 描述：快速登录（选择小号）
 */

public class MLChooseTrumpetFragment extends BasesFragment<TABListPresenter> implements TABListContract.View, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Host activity, cast in initView; used to push fragments, call putAway and finish the login
     * flow, so it is null before initView runs.
     */
    MLLoginActivity mlLoginActivity;
    private ExpandListView newListView;
    private TextView tv_zhux;
    private TextView tv_cs;
    private ImageView img_tishi;
    CircleImageView toux; //头像

    private TextView tv_userName;                          //用户账号
    private TextView tv_bianji;
    private ImageView vip_icon;                            //vip等级图标
    private TextView tvAddxh;   //添加小号
    private MLGetXhListAdapter getXhListAdapter;
    /**
     * Holds the last list delivered to TABListSuccess; onItemClick, olickXhList and the add-button
     * limit all read positions and sizes from it, so it must match what the adapter shows.
     */
    private getXhList getXhListss = new getXhList();//小号列表
    /**
     * True means a row tap logs in with that sub-account; false means a row tap opens the rename
     * dialog. The edit button and a successful rename both flip it.
     */
    private boolean xh_type = true; //true为编辑  false为完成

    /**
     * Static, so one listener is shared by every instance of this fragment; when it is null,
     * logins still run and the activity still closes, but the game is not told about the account.
     */
    public static OnLoginListener loginlistener;
    /**
     * Time of the last accepted row tap, in epoch milliseconds; only onItemClick reads and updates
     * it.
     */
    private long lastClickTime = 0;
    /**
     * Minimum gap for row taps. A tap at 5000 ms followed by one at 5800 ms gives a gap of 800,
     * not over 1000, so the second is ignored and lastClickTime stays 5000; a tap at 6100 gives
     * 1100 and is handled.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached rootView is returned as is, so an earlier inflated layout and its state are
        // reused; attachToRoot is false because the fragment machinery adds the returned view
        // itself.
        if (rootView == null) {//判断rootview是否缓存，若为空则重新加载
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_choose_trumpet"), container, false);
        }
        // These flags are base-class fields; setting all three here marks the view ready, visible
        // and due for its first load as soon as it is created.
        isPrepared = true;//将视图初始化的标志设为true
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    public void initView() {
        GmtTool.stopMonitor();
        mlLoginActivity = (MLLoginActivity) getActivity();
        // Reports a page-appearance analytics event each time initView runs.
        DataRequestUtil.getInstance(mContext).getEvent("SmallAccountLoginPageAppear");
        // Ids are resolved by resource name at runtime through ResourceUtil, so a renamed id in
        // the layout shows up here as a null view and fails only when the view is first used.
        toux = (CircleImageView) rootView.findViewById(ResourceUtil.getId(mContext, "toux")); //头像
        tv_userName = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_userName"));
        vip_icon = (ImageView) rootView.findViewById(ResourceUtil.getId(mContext, "vip_icon"));
        tvAddxh = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_addxh"));
        tv_bianji = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_bianji"));
        newListView = (ExpandListView) rootView.findViewById(ResourceUtil.getId(mContext, "newListView"));
        tv_zhux = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_zhux"));
        img_tishi = (ImageView) rootView.findViewById(ResourceUtil.getId(mContext, "img_tishi"));
        tv_cs = (TextView) rootView.findViewById(ResourceUtil.getId(mContext, "tv_cs"));

        // This fragment is the single click listener for all of these views; onClick tells them
        // apart by view id.
        toux.setOnClickListener(this);
        tvAddxh.setOnClickListener(this);
        tv_bianji.setOnClickListener(this);
        newListView.setOnItemClickListener(this);
        tv_zhux.setOnClickListener(this);
        tv_userName.setOnClickListener(this);
        img_tishi.setOnClickListener(this);
        tv_cs.setOnClickListener(this);

        // Theme colours are applied in code, so the layout's own colours for these views are
        // overridden here.
        SetThemeColorUtil.setCircle(mContext, tv_cs);
        SetThemeColorUtil.setTextThemeColor(mContext, tv_zhux);
        SetThemeColorUtil.setTextThemeColor(mContext, tvAddxh);
        SetThemeColorUtil.setHollowCircle(mContext, tvAddxh);
        SetThemeColorUtil.setWarnIcon(mContext, img_tishi);


        // When the stored sp_key_is_yun value equals 云手机, the account-switch link is hidden, so
        // this page offers no way back to MLLoginFragment.
        if ("云手机".equals(SPUtils.getSharedStringData(getActivity(), "sp_key_is_yun"))) {
            tv_zhux.setVisibility(View.GONE);
        } else {
            tv_zhux.setVisibility(View.VISIBLE);
        }
        getXhListAdapter = new MLGetXhListAdapter(mContext);
        newListView.setAdapter(getXhListAdapter);
        // The adapter reports this callback separately from a plain row tap; it passes the
        // sub-account name and whether it is currently the default, and leads to toggling the
        // default.
        getXhListAdapter.setOnItemClickLitener(new MLGetXhListAdapter.setOnItemClickListener() {
            @Override
            public void onItemClick(String AltUsername, boolean isDefault) {
                // Real-name gate: when the member must be verified and has no verification record
                // or is not verified, the verification page is pushed and nothing else happens.
                if (DataUtil.getMemberInfo(mContext).isCheckAuth() && (DataUtil.getMemberInfo(mContext).getRealNameAuthentication() == null || !DataUtil.getMemberInfo(mContext).getRealNameAuthentication().isAuthenticated())) {
                    mlLoginActivity.addFragment(new MLRealNameFragment());    //先进行实名认证
                    return;
                }

                // Adult gate: when the member must be an adult and the record is missing or not
                // adult, the juvenile notice opens instead of any action.
                if (DataUtil.getMemberInfo(mContext).isCheckAdult() && (DataUtil.getMemberInfo(mContext).getRealNameAuthentication() == null || !DataUtil.getMemberInfo(mContext).getRealNameAuthentication().isAdult())) {
                    nonage();
                    return;
                }
                // After the user confirms, the flag sent is the inverse of the current state: a
                // non-default row (isDefault false) sends 1 to make it default, and the default
                // row sends 0 to clear it.
                DialogUtil.AccountDefault(getActivity(), new CeateAltCallBack() {
                    @Override
                    public void getCallBack() { //小号（默认，取消默认）。
                        DataRequestUtil.getInstance(mContext).saveDefaultLoginAlt(AltUsername, !isDefault ? 1 : 0, new OnCallBackListener() {
                            @Override
                            public void callBack(Object object) {
                                String aa = (String) object;
                                // Only a "1" response reloads the list and records
                                // sp_key_default_account as true; any other response leaves the
                                // list and the preference unchanged.
                                if ("1".equals(aa)) {
                                    load();
                                    SPUtils.setSharedBooleanData(mContext, "sp_key_default_account", true);
                                }
                            }
                        });

                    }
                });
            }
        });
        // Runs last so that every view field it writes to is already bound.
        menberinfo();

    }

    //用户信息
    private void menberinfo() {
        // Everything runs in one try block in this order: name, avatar, VIP icon and trial button,
        // list load, notice. An exception at any step is logged and the steps after it are
        // skipped.
        try {
            tv_userName.setText(DataUtil.getUserName(mContext));
            ImageLoaderUtils.displayRound(mContext, toux, DataUtil.getUserIcon(mContext), ResourceUtil.getMipapId(mContext, "ml_toux"));
            if (DataUtil.getMemberInfo(mContext) != null) {
                // A VIP grade of 0 leaves the icon as the layout set it; otherwise vip version "1"
                // selects the first icon set and any other value selects the newer set.
                if (DataUtil.getMemberInfo(mContext).getVipGrade() != 0) {
                    if (DataUtil.getMemberInfo(mContext).getVipVersion().equals("1")) {
                        Util.setVipImageView(mContext, DataUtil.getMemberInfo(mContext).getVipGrade(), vip_icon);
                    } else {
                        Util.setNewVipImageViews(mContext, DataUtil.getMemberInfo(mContext).getVipGrade(), vip_icon);
                    }
                }
                // The trial-entry button is shown only to members flagged as test members;
                // everyone else never sees it.
                if (DataUtil.getMemberInfo(mContext).isTest()) {
                    tv_cs.setVisibility(View.VISIBLE);
                } else {
                    tv_cs.setVisibility(View.GONE);
                }
            }
            // The list request is asynchronous; the header above is filled before any sub-account
            // data arrives.
            load();
            // The sub-account notice dialog opens only off cloud phones, and only when the general
            // config has a non-empty altNotice text.
            if (!"云手机".equals(SPUtils.getSharedStringData(getActivity(), "sp_key_is_yun"))) {
                if (!TextUtils.isEmpty(DataUtil.getGeneral(mContext).getAltNotice())) {
                    zwxts();
                }
            }
        } catch (Exception e) {
            Log.e("axcasxasxs", e.toString());
            e.getStackTrace();
        }
    }

    /*
    item的点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that come within MIN_CLICK_DELAY_TIME of the last accepted tap are dropped
        // silently.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            // Rows whose status is not "1" are blocked with a toast in both login and edit mode,
            // before the mode is even checked.
            if (!getXhListss.getList().get(position).getStatus().equals("1")) {
                Toast.makeText(mContext, "出售中的小号禁止操作~", Toast.LENGTH_SHORT).show();
                return;
            }
            // In login mode the same real-name and adult gates as the default toggle run before
            // the login request goes out.
            if (xh_type) {
                if (DataUtil.getMemberInfo(mContext).isCheckAuth() && (DataUtil.getMemberInfo(mContext).getRealNameAuthentication() == null || !DataUtil.getMemberInfo(mContext).getRealNameAuthentication().isAuthenticated())) {
                    mlLoginActivity.addFragment(new MLRealNameFragment());    //先进行实名认证
                    return;
                }

                if (DataUtil.getMemberInfo(mContext).isCheckAdult() && (DataUtil.getMemberInfo(mContext).getRealNameAuthentication() == null || !DataUtil.getMemberInfo(mContext).getRealNameAuthentication().isAdult())) {
                    nonage();
                    return;
                }
                olickXhList(position);
            } else {  //修改小号
                // In edit mode the row's account name and current alias go to the rename dialog,
                // which prefills the alias.
                xgXh(getXhListss.getList().get(position).getAltUsername(), getXhListss.getList().get(position).getAlias());
            }
        }
    }

    /**
     * Asks the server to enter with the chosen sub-account; all follow-up work happens in the
     * callback, which reads the row from getXhListss again by the same position.
     */
    private void olickXhList(int position) {
        DataRequestUtil.getInstance(mContext).getEnter(getXhListss.getList().get(position).getAltUsername(), new MemberInfoCallBack() {
            @Override
            public void getCallBack(MemberInfo memberInfo) {
                //吧 用户信息传给游戏
                if (loginlistener != null) {
                    // The alias and account name are stored in preferences before loginSuccess so
                    // that later code reading them sees the account just chosen.
                    SPUtils.setSharedStringData(mContext, "sp_key_string_alias", getXhListss.getList().get(position).getAlias());
                    SPUtils.setSharedStringData(mContext, "sp_key_string_altusername", getXhListss.getList().get(position).getAltUsername());
                    // A null login time from the server is passed on as 0.
                    LogincallBack logincallBack = new LogincallBack(getXhListss.getList().get(position).getAltUsername(), memberInfo.getLoginTime() != null ? memberInfo.getLoginTime() : 0, memberInfo.getSign());
                    loginlistener.loginSuccess(logincallBack);
                    // The floating ball is shown only when a listener received the login.
                    MaiySDKManager.getInstance(getActivity()).showFloatball();
                }
                // Decides where the activity goes next. If sp_key_active holds the same yyyy-MM-dd
                // string as today, or game info has no activities, the activity finishes and the
                // notice is fetched; otherwise putAway(2, "") shows the activity page.
                final String today = TimeUtil.formatData("yyyy-MM-dd", System.currentTimeMillis());
                final String spDay = SPUtils.getSharedStringData(mContext, "sp_key_active");
                DataRequestUtil.getInstance(mContext).getGameInfo(new GameInfoCallBack() {
                    @Override
                    public void getCallBack(GetGameInfo getGameInfo) {
                        if (getGameInfo != null) {
                            // The global chat switch is updated from the game info whenever game
                            // info is returned, before the navigation choice is made.
                            Constants.ischat = getGameInfo.isOpenCluster();
                        }
                        if (getGameInfo != null && !today.equals(spDay) && (getGameInfo.getActivityList() != null && getGameInfo.getActivityList().size() > 0)) {
                            mlLoginActivity.putAway(2, "");
                        } else {
                            mlLoginActivity.finish();
                            MaiySDKManager.getInstance(getActivity()).getNotice();
                        }
                    }
                });
            }
        });
        // Posted right after the enter request is sent, without waiting for its callback or its
        // result.
        EventBus.getDefault().post("xintiao");
    }


    /**
     * Juvenile notice for members who fail the adult gate. It cannot be cancelled by back or by
     * tapping outside, so only the confirm button closes it.
     */
    private void nonage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, ResourceUtil.getStyleId(mContext, "Dialog"));
        final AlertDialog dialog = builder.create();
        // The dialog is shown first so its window is fully built; setting the window content
        // afterwards replaces the default AlertDialog layout with the inflated one.
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "ml_pop_juveniles"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        //设置弹出窗体的大小
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 300), DisplayUtil.dip2px(mContext, 310));
        TextView tv_confirm = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_confirm"));
        TextView tv_adultTips = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_adultTips"));
        SetThemeColorUtil.setCircle(mContext, tv_confirm);
        try {
            // If the general config cannot be read, the exception is swallowed and the tips text
            // keeps whatever the layout holds.
            tv_adultTips.setText(DataUtil.getGeneral(mContext).getAdultTips());
        } catch (Exception e) {
            e.getStackTrace();
        }
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /*
    获取小号列表
     */
    private void load() {
        // The result arrives later through TABListSuccess or TABListFail, not as a return value.
        mPresenter.TABList();
    }

    /**
     * Dialog for creating a new sub-account. Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText
     * inside an AlertDialog receive the keyboard, and the soft input is forced visible.
     */
    private void tologin() { // 添加新小号
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, ResourceUtil.getStyleId(mContext, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "ml_dialog_add"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        //设置弹出窗体的大小
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final EditText ed_xhname = (EditText) view.findViewById(ResourceUtil.getId(mContext, "ed_xhname"));
        TextView tv_titles = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        TextView btnCance = (TextView) view.findViewById(ResourceUtil.getId(mContext, "btnCance"));

        TextView btnConfirm = (TextView) view.findViewById(ResourceUtil.getId(mContext, "btnConfirm"));
        SetThemeColorUtil.setTextThemeColor(mContext, btnConfirm);
        tv_titles.setText("添加新小号");

        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ed_xhname.setFilters(new InputFilter[]{new ChineseNumEnglishFilter()}); //限制名称可输入的字符
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check uses the untrimmed text, so "abcdefghi" (9 characters) is
                // rejected, while an empty name passes and is sent as an empty string.
                if (ed_xhname.getText().toString().length() > 8) {
                    Toast.makeText(mContext, "新小号的名称不能超过8个字符", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the trimmed name is sent to the server.
                    DataRequestUtil.getInstance(mContext).createAlt(ed_xhname.getText().toString().trim(), new CeateAltCallBack() {
                        @Override
                        public void getCallBack() {
                            // The dialog closes only on success; on failure the callback is not
                            // reached here, so the dialog stays open for another try.
                            dialog.dismiss();
                            load();
                        }
                    });
                }
            }
        });
    }


    //试玩 【全交易】
    private void TestEnter(final MLTestBean mlTestBean) {
        // Trial-entry dialog listing tradable accounts from getAllTrade. Typing searches again,
        // and tapping a row or pressing confirm enters through gotoxhGame.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, ResourceUtil.getStyleId(mContext, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "ml_dialog_ceshi"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        //设置弹出窗体的大小
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final EditText ed_xhname = (EditText) view.findViewById(ResourceUtil.getId(mContext, "ed_xhname"));
        TextView btnCance = (TextView) view.findViewById(ResourceUtil.getId(mContext, "btnCance"));
        TextView btnConfirm = (TextView) view.findViewById(ResourceUtil.getId(mContext, "btnConfirm"));
        ListView lv_xhlist = (ListView) view.findViewById(ResourceUtil.getId(mContext, "lv_xhlist"));
        // A one-element array lets the anonymous listeners swap in the newest search result, so a
        // row position always maps into the bean the adapter was last filled from.
        final MLTestBean[] shownBean = {mlTestBean};
        final MLTestXhAdapter mlTestXhAdapter = new MLTestXhAdapter(getActivity(), new ObjectCallBack() {
            @Override
            public void getCallBack(Object object) {
                // The adapter reports a row position. It is resolved against the list the adapter
                // currently shows.
                int position = (int) object;
                gotoxhGame(shownBean[0].getList().get(position).getId());
            }
        });
        lv_xhlist.setAdapter(mlTestXhAdapter);
        mlTestXhAdapter.addData(mlTestBean.getList());
        //关闭
        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ed_xhname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable name) {
                // Every edit sends a new search with the full current text, including an empty
                // string after clearing, which matches the empty query that first filled this
                // dialog.
                DataRequestUtil.getInstance(mContext).getAllTrade(mContext, name.toString(), new OnCallBackListener() {
                    @Override
                    public void callBack(Object object) {
                        MLTestBean mlTestBean = (MLTestBean) object;
                        shownBean[0] = mlTestBean;
                        mlTestXhAdapter.addData(mlTestBean.getList());
                    }
                });
            }
        });
        //确定
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs non-blank text; the trimmed text goes to gotoxhGame as typed,
                // whereas a row tap sends that row's id.
                if (TextUtils.isEmpty(ed_xhname.getText().toString().trim())) {
                    Toast.makeText(mContext, "有没有感觉少点什么~~", Toast.LENGTH_SHORT).show();
                } else {
                    gotoxhGame(ed_xhname.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Enters a trial account by id or typed value. On the callback the alias and account name are
     * stored, the listener is told if one is set, and the activity finishes either way.
     */
    private void gotoxhGame(String value) {
        DataRequestUtil.getInstance(mContext).testEnter(value, new TestEnterCallBack() {
            @Override
            public void getCallBack(TestEnterInfo testEnterInfo) {
                if (loginlistener != null) {
                    SPUtils.setSharedStringData(mContext, "sp_key_string_alias", testEnterInfo.getAlias());
                    SPUtils.setSharedStringData(mContext, "sp_key_string_altusername", testEnterInfo.getAltUsername());
                    LogincallBack logincallBack = new LogincallBack(testEnterInfo.getAltUsername(), testEnterInfo.getLoginTime(), testEnterInfo.getSign());
                    loginlistener.loginSuccess(logincallBack);
                }
                mlLoginActivity.finish();
            }
        });
    }

    /**
     * Rename dialog sharing the add dialog's layout; the old alias is prefilled and the cursor is
     * placed at its end so the user can edit right away.
     */
    private void xgXh(final String AltUsername, final String Alias) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, ResourceUtil.getStyleId(mContext, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "ml_dialog_add"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        //设置弹出窗体的大小
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final EditText ed_xhname = (EditText) view.findViewById(ResourceUtil.getId(mContext, "ed_xhname"));
        TextView tv_titles = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        TextView btnCance = (TextView) view.findViewById(ResourceUtil.getId(mContext, "btnCance"));

        TextView btnConfirm = (TextView) view.findViewById(ResourceUtil.getId(mContext, "btnConfirm"));
        SetThemeColorUtil.setTextThemeColor(mContext, btnConfirm);
        tv_titles.setText("修改小号");
        ed_xhname.setText(Alias);
        ed_xhname.setSelection(ed_xhname.getText().toString().length());

        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same 8-character limit on untrimmed text as when adding applies here.
                if (ed_xhname.getText().toString().length() > 8) {
                    Toast.makeText(mContext, "新小号的名称不能超过8个字符", Toast.LENGTH_SHORT).show();
                } else {
                    DataRequestUtil.getInstance(mContext).renameAlt(AltUsername, ed_xhname.getText().toString().trim(), new CeateAltCallBack() {
                        @Override
                        public void getCallBack() {
                            // Stores the Alias argument that was passed into this dialog.
                            SPUtils.setSharedStringData(mContext, "sp_key_string_alias", Alias);
                            dialog.dismiss();
                            // A rename is reachable only in edit mode, so flipping xh_type returns
                            // the page to login mode; the label is reset to match, and load
                            // refills the rows in that mode.
                            xh_type = !xh_type;
                            tv_bianji.setText("编辑");
                            load();
                            Toast.makeText(mContext, "小号修改成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void TABListSuccess(getXhList getXhLists) {
        if (!"云手机".equals(SPUtils.getSharedStringData(getActivity(), "sp_key_is_yun"))) {
            // needPlayDialog is cleared only when a promo is actually shown, so reloads after a
            // default toggle, rename or add never show it again on this instance.
            if (needPlayDialog) {
                if (getXhLists.getAlertInfo().isShow()) {
                    needPlayDialog = false;
                    // A non-blank image URL picks the full-screen image dialog; otherwise the
                    // titled HTML dialog is used.
                    if (getXhLists.getAlertInfo().getImg().trim().length() > 0) {
                        showActivityView(mContext, getXhLists);
                    } else {
                        multifunctionDialog(getXhLists);
                    }
                }
            }
        }
        // Old rows are cleared before getXhListss is replaced, so the adapter and the field change
        // together.
        getXhListAdapter.clearData();
        getXhListss = getXhLists;
        String altUsername = "", alias = "";
        // With no default sub-account both preference values are overwritten with empty strings,
        // which also clears any earlier quick-login choice.
        if (DataUtil.getDefault(getXhLists) != null) {
            altUsername = DataUtil.getDefault(getXhLists).getAltUsername();
            alias = DataUtil.getDefault(getXhLists).getAlias();
        }
        SPUtils.setSharedStringData(mContext, "sp_key_quick_trumpet", altUsername);
        SPUtils.setSharedStringData(mContext, "sp_key_string_alias", alias);
        // Re-attaching the adapter before adding data makes the ListView rebuild its rows; rows
        // are added in the current mode.
        newListView.setAdapter(getXhListAdapter);
        getXhListAdapter.addData(getXhLists.getList(), xh_type);
        // At 10 or more sub-accounts the add button is greyed out, matching the hard limit that
        // onClick enforces.
        if (getXhLists.getList().size() >= 10) {
            tvAddxh.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "ml_botton_yuan_huide")));
            tvAddxh.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "ml_mine_text_03")));
        } else {
            SetThemeColorUtil.setHollowCircle(mContext, tvAddxh);
        }
    }

    @Override
    public void TABListFail() {

    }

    @Override
    public void onClick(View v) {
        // Every view click in this fragment is filtered through ClickUtils first and dropped when
        // isFastClick returns false.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == tvAddxh.getId()) { //添加小号

            // With no list loaded yet nothing happens; at 10 or more entries a toast replaces the
            // add dialog.
            if (getXhListss != null && getXhListss.getList() != null) {
                if (getXhListss.getList().size() >= 10) {
                    Toast.makeText(mContext, "一个账号最多可以添加10个小号", Toast.LENGTH_SHORT).show();
                } else {
                    tologin();
                }
            }
        } else if (v.getId() == tv_zhux.getId()) {
            // The current fragment is removed before the login fragment is pushed, so it does not
            // stay underneath.
            mlLoginActivity.removeLastFragment(); //返回登录界面
            mlLoginActivity.addFragment(new MLLoginFragment());
        } else if (v.getId() == tv_cs.getId()) {//试玩
            // The trial dialog opens only after the first, empty-name search returns, with that
            // result as its initial list.
            DataRequestUtil.getInstance(mContext).getAllTrade(mContext, "", new OnCallBackListener() {
                @Override
                public void callBack(Object object) {
                    MLTestBean mlTestBean = (MLTestBean) object;
                    TestEnter(mlTestBean);
                }
            });
        } else if (v.getId() == tv_bianji.getId()) {//编辑
            // Entering edit mode shows "完成" in the theme colour; leaving it restores grey "编辑".
            // The flag is flipped after the label is set, and then the adapter is told the new
            // mode.
            if (xh_type) {
                SetThemeColorUtil.setTextThemeColor(mContext, tv_bianji);
                tv_bianji.setText("完成");
            } else {
                tv_bianji.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "milu_color_99")));
                tv_bianji.setText("编辑");
            }
            xh_type = !xh_type;

            getXhListAdapter.addDatas(xh_type);
        } else if (v.getId() == img_tishi.getId()) {//提示
            DialogUtil.wxts(getActivity());
        }
    }

    /**
     * One-shot switch for the promo dialog in TABListSuccess; it starts true on each new instance.
     */
    boolean needPlayDialog = true;

    /**
     * Full-screen image promo. Tapping the image routes on jumpType and then dismisses; an
     * unlisted jumpType only dismisses, and the close icon dismisses without routing.
     */
    public void showActivityView(Context mContext, final getXhList bean) {//首页活动弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, ResourceUtil.getStyleId(mContext, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "ml_dialog_wyactivity"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        ImageView iv_tu = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "iv_tu"));
        ImageView img_dismiss = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "img_dismiss"));
        ImageLoaderUtils.displayRounds(mContext, iv_tu, bean.getAlertInfo().getImg());
        img_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_tu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (bean.getAlertInfo().getJumpType()) {
                    // The alert value is parsed as a URI and opened with a VIEW intent.
                    case "browser": //系统浏览器
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(bean.getAlertInfo().getValue());
                        intent.setData(content_url);
                        mContext.startActivity(intent);
                        break;
                    // Both types log the ad-click event and open the value in an in-SDK web view
                    // fragment.
                    case "sdk":
                    case "newsId":
                        //点击活动
                        DataRequestUtil.getInstance(mContext).getEvent("ClickPop-upAds");
                        mlLoginActivity.addFragment(new MLWebviewFragment(bean.getAlertInfo().getValue(), ""));
                        break;
                    // The game id goes under the key raldeto_gameid, with an empty game name and
                    // type "11".
                    case "gameId":
                        //游戏详情
                        HashMap<String, Object> map1 = new HashMap<>();
                        map1.put("raldeto_gameid", bean.getAlertInfo().getValue());
                        map1.put("gameName", "");
                        map1.put("type", 11 + "");
                        JumpGameBoxUtil.jumpGameBox(mContext, "game_details", "com.gznb.game.ui.manager.activity.GameDetailActivity", map1);
                        break;
                    case "tradeId":
                        //交易详情
                        if (TextUtils.isEmpty(bean.getAlertInfo().getValue())) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("haveBackImg", true);
                            JumpGameBoxUtil.jumpGameBox(mContext, "home_trade", "com.gznb.game.ui.main.activity.HomeTradeActivity", map);
                        } else {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("tradeId", bean.getAlertInfo().getValue());
                            JumpGameBoxUtil.jumpGameBox(mContext, "trade_detail", "com.gznb.game.ui.main.activity.TradeDetailActivity", map);
                        }
                        break;
                    case "onlineRecharge":
                        //在线充值
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("viewType", 1);
                        JumpGameBoxUtil.jumpGameBox(getActivity(), "game_pay", "com.gznb.game.ui.manager.activity.PayWebActivity", map);
                        break;
                    case "monthCard":
                        //月卡
                        HashMap<String, Object> map2 = new HashMap<>();
                        map2.put("type", 2);
                        JumpGameBoxUtil.jumpGameBox(mContext, "game_money_card", "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", map2);
                        break;
                    case "memberRecharge":
                        //会员充值
                        HashMap<String, Object> map4 = new HashMap<>();
                        map4.put("type", 4);
                        JumpGameBoxUtil.jumpGameBox(mContext, "game_money_card", "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", map4);
                        break;
                    case "submitRebate":
                        //返利申请
                        HashMap<String, Object> map6 = new HashMap<>();
                        JumpGameBoxUtil.jumpGameBox(mContext, "flsq_alread", "com.gznb.game.ui.main.activity.FlsqAlreadyActivity", map6);
                        break;
                    case "doTask":
                        //做任务
                        HashMap<String, Object> map3 = new HashMap<>();
                        map3.put("milusdk", "main_zj");
                        JumpGameBoxUtil.jumpGameBox(mContext, "box_main", "com.gznb.game.ui.main.activity.MainActivity", map3);
                        break;
                    case "box":
                        //宝盒
                        HashMap<String, Object> map5 = new HashMap<>();
                        JumpGameBoxUtil.jumpGameBox(mContext, "box_main", "com.gznb.game.ui.main.activity.MainActivity", map5);
                        break;
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Text promo with a title, HTML body and one action button. When isCopy is true, copying takes
     * precedence over any jump; otherwise the jump runs only if isJump is set. The dialog closes
     * after either path.
     */
    private void multifunctionDialog(final getXhList bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, ResourceUtil.getStyleId(mContext, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "ml_dialog_multifunction"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        //设置弹出窗体的大小
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 290), ViewGroup.LayoutParams.WRAP_CONTENT);

        final Button btnCancel = (Button) view.findViewById(ResourceUtil.getId(mContext, "btnCancel"));
        TextView tvTitle = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tvTitle"));
        ImageView img_close = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "img_close"));

        final WebView webView = (WebView) view.findViewById(ResourceUtil.getId(mContext, "webView"));
        SetThemeColorUtil.setCircle(mContext, btnCancel);
        tvTitle.setText(bean.getAlertInfo().getTitle());
        // The show event is logged only for newsId promos; other jump types log nothing when the
        // dialog opens.
        if ("newsId".equals(bean.getAlertInfo().getJumpType())) {
            DataRequestUtil.getInstance(mContext).getEvent("ShowPop-upAds");
        }
        // The HTML content is loaded with a null base URL, so relative links in it have no base to
        // resolve against.
        webView.loadDataWithBaseURL(null, bean.getAlertInfo().getContent(), "text/html", "utf-8", null);
        btnCancel.setText(bean.getAlertInfo().getButton());
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getAlertInfo().isCopy()) {  //复制文本
                    StringUtil.copyContent(mContext, bean.getAlertInfo().getCopyContent());
                } else {
                    if (bean.getAlertInfo().isJump()) {
                        switch (bean.getAlertInfo().getJumpType()) {
                            case "browser": //系统浏览器
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(bean.getAlertInfo().getValue());
                                intent.setData(content_url);
                                mContext.startActivity(intent);
                                break;
                            case "sdk":
                            case "newsId":
                                //点击活动
                                DataRequestUtil.getInstance(mContext).getEvent("ClickPop-upAds");
                                mlLoginActivity.addFragment(new MLWebviewFragment(bean.getAlertInfo().getValue(), ""));
                                break;
                            case "gameId":
                                //游戏详情
                                HashMap<String, Object> map1 = new HashMap<>();
                                // Unlike the image dialog, the game id goes under the key gameId
                                // here.
                                map1.put("gameId", bean.getAlertInfo().getValue());
                                map1.put("gameName", "");
                                map1.put("type", 11 + "");
                                JumpGameBoxUtil.jumpGameBox(mContext, "game_details", "com.gznb.game.ui.manager.activity.GameDetailActivity", map1);
                                break;
                            case "tradeId":
                                //交易详情
                                if (TextUtils.isEmpty(bean.getAlertInfo().getValue())) {//不传tradeid回到交易列表
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("haveBackImg", true);
                                    JumpGameBoxUtil.jumpGameBox(mContext, "home_trade", "com.gznb.game.ui.main.activity.HomeTradeActivity", map);
                                } else {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("tradeId", bean.getAlertInfo().getValue());
                                    JumpGameBoxUtil.jumpGameBox(mContext, "trade_detail", "com.gznb.game.ui.main.activity.TradeDetailActivity", map);
                                }
                                break;
                            case "onlineRecharge":
                                //在线充值
                                DataRequestUtil.getInstance(mContext).getEvent("ClickBuyPlatformCoin");
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("viewType", 1);
                                JumpGameBoxUtil.jumpGameBox(getActivity(), "game_pay", "com.gznb.game.ui.manager.activity.PayWebActivity", map);
                                break;
                            case "monthCard":
                                //月卡
                                HashMap<String, Object> map4 = new HashMap<>();
                                map4.put("type", 2);
                                JumpGameBoxUtil.jumpGameBox(mContext, "game_money_card", "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", map4);
                                break;
                            case "memberRecharge":
                                //会员充值
                                HashMap<String, Object> map7 = new HashMap<>();
                                map7.put("type", 4);
                                JumpGameBoxUtil.jumpGameBox(mContext, "game_money_card", "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", map7);
                                break;
                            case "submitRebate":
                                //返利申请
                                HashMap<String, Object> map6 = new HashMap<>();
                                JumpGameBoxUtil.jumpGameBox(mContext, "flsq_alread", "com.gznb.game.ui.main.activity.FlsqAlreadyActivity", map6);
                                break;
                            case "doTask":
                                //做任务
                                HashMap<String, Object> map3 = new HashMap<>();
                                map3.put("milusdk", "main_zj");
                                JumpGameBoxUtil.jumpGameBox(mContext, "box_main", "com.gznb.game.ui.main.activity.MainActivity", map3);
                                break;
                            case "box":
                                //宝盒
                                HashMap<String, Object> map5 = new HashMap<>();
                                JumpGameBoxUtil.jumpGameBox(mContext, "box_main", "com.gznb.game.ui.main.activity.MainActivity", map5);
                                break;
                        }
                    }
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Notice dialog that shows the general config's altNotice under a fixed title; it closes only
     * through its button.
     */
    private void zwxts() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, ResourceUtil.getStyleId(mContext, "Dialog"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "ml_dialog_wxts"), null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        dialog.setCancelable(false);
        //设置弹出窗体的大小
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btnCancel = (Button) view.findViewById(ResourceUtil.getId(mContext, "btnCancel"));
        TextView tv_title = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_title"));
        TextView tv_titles = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        SetThemeColorUtil.setCircle(mContext, btnCancel);
        tv_titles.setText(DataUtil.getGeneral(mContext).getAltNotice());
        tv_title.setText("温馨提示");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        // View fields are cleared after super.onDestroy. rootView is left cached, so a later
        // instantiateView reuses it, and initView must bind these fields again before they are
        // used.
        super.onDestroy();
        //置空变量
        toux = null;
        tv_userName = null;
        vip_icon = null;
        tvAddxh = null;
        tv_bianji = null;
        newListView = null;
        tv_zhux = null;
        img_tishi = null;
        tv_cs = null;

    }
}
