/*
 * Shows the signed-in account's list of alt accounts and lets the user set a default, rename,
 * switch to or add one, or open a trade page. initView binds the views, wires the adapter's three
 * item listeners and the button clicks, then calls load(), which asks the presenter for the list;
 * the presenter answers through TABListSuccess or TABListFail. Each change that succeeds ends in
 * another load(), so the list is rebuilt from the response rather than patched locally. The xiugai
 * and num fields carry a rename's row index from its dialog callback to the next TABListSuccess.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.bean.SmallAccountInfo;
import com.raldeto.maiysdk.interfaces.CeateAltCallBack;
import com.raldeto.maiysdk.interfaces.LogincallBack;
import com.raldeto.maiysdk.interfaces.MemberInfoCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.interfaces.PersonalCenterCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.adapter.MLSmallAccountAdapter;
import com.raldeto.maiysdk.ui.contract.SmallAccountContract;
import com.raldeto.maiysdk.ui.presenter.SmallAccountPresenter;
import com.raldeto.maiysdk.util.ClickUtils;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.widget.ExpandListView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MLSmallAccountControlFragment extends BasesFragment<SmallAccountPresenter> implements SmallAccountContract.View , View.OnClickListener {
    private ExpandListView newListView;
    private ImageView img_back;
    private TextView tv_cs;
    private TextView tv_bj;
    private TextView tv_zjxh;

    /**
     * Last list delivered to TABListSuccess; it is null until the first response, which the
     * add-button handler checks before using it.
     */
    SmallAccountInfo getXhList;
    private MLSmallAccountAdapter getXhListAdapter;
    /**
     * Static hook set from outside this class; switching to an alt goes ahead only when it is
     * non-null, and it is called after the SDK switch has started.
     */
    public static PersonalCenterCallBack personalCenterCallBack_logoff;
    /**
     * Set by a successful rename and cleared by the next TABListSuccess, which then checks the
     * renamed row at index num.
     */
    boolean xiugai = false;
    int num = 0;
    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once: if the fragment's view is created again, the existing rootView is
        // returned, so the bound views and adapter stay in place.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"ml_fragment_control_small_account"), container, false);
        }
        isPrepared = true;
        isVisible = true;
        isFirstLoad =true;
        return rootView;
    }
    @Override
    public void initView() {
        // Sends the SmallAccountLoginPageAppear event through DataRequestUtil each time the view
        // is initialised, before any views are bound.
        DataRequestUtil.getInstance(mContext).getEvent("SmallAccountLoginPageAppear");
        newListView = rootView.findViewById(ResourceUtil.getId(mContext,"newListView"));
        img_back = rootView.findViewById(ResourceUtil.getId(mContext,"img_back"));
        tv_cs = rootView.findViewById(ResourceUtil.getId(mContext,"tv_cs"));
        tv_bj = rootView.findViewById(ResourceUtil.getId(mContext,"tv_bj"));
        tv_zjxh = rootView.findViewById(ResourceUtil.getId(mContext,"tv_zjxh"));

        img_back.setOnClickListener(this);
        tv_bj.setOnClickListener(this);
        tv_cs.setOnClickListener(this);
        tv_zjxh.setOnClickListener(this);

        SetThemeColorUtil.setCircle6(mContext,tv_zjxh);
        SetThemeColorUtil.setCircle6(mContext,tv_cs);
        SetThemeColorUtil.setCircle6(mContext,tv_bj);

        getXhListAdapter = new MLSmallAccountAdapter(mContext);
        newListView.setAdapter(getXhListAdapter);

        // Default toggle: after the user confirms, the server is sent 0 when the row is already
        // the default and 1 otherwise. Only a reply of "1" reloads the list and sets the
        // sp_key_default_account preference to true.
        getXhListAdapter.setOnItemClickLiteners(new MLSmallAccountAdapter.setOnItemClickListeners() {
            @Override
            public void onItemClick(String AltUsername, boolean isDefault) {
                //设置默认或取消默认

                DialogUtil.AccountDefault(getActivity(), new CeateAltCallBack() {
                    @Override
                    public void getCallBack() {
                        DataRequestUtil.getInstance(getActivity()).saveDefaultLoginAlt(AltUsername, isDefault ? 0 : 1, new OnCallBackListener() {
                            @Override
                            public void callBack(Object object) {
                                String aa = (String) object;
                                if ("1".equals(aa)){
                                    load();
                                    SPUtils.setSharedBooleanData(mContext, "sp_key_default_account",  true);
                                }
                            }
                        });

                    }
                });


            }
        });


        // Rename: the dialog makes the change and calls back on success. The row index i is kept
        // in num so that TABListSuccess can check whether the renamed alt is the one currently
        // logged in.
        getXhListAdapter.setOnItemClickLitenera(new MLSmallAccountAdapter.setOnItemClickListenera() {
            @Override
            public void onItemClick(int i,String AltUsername, String Alias) {
                DialogUtil.xgXh(mContext, AltUsername, Alias, new OnCallBackListener() {
                    @Override
                    public void callBack(Object object) {
                        xiugai = true;
                        num = i;
                        load();
                        Toast.makeText(mContext, "小号修改成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        getXhListAdapter.setOnItemClickLitener(new MLSmallAccountAdapter.setOnItemClickListener() {
            @Override
            public void onItemClick(String AltUsername, String Alias) {
                // Switch: after confirmation, the chosen alt's username and alias go into
                // Constants before SwitchAccounts runs. This happens only if
                // personalCenterCallBack_logoff is set; otherwise confirming does nothing.
                DialogUtil.SwitchAccountsDialog(getActivity(), "切换小号", "确定切换到" + Alias + "登录吗？", true, new CeateAltCallBack() {
                    @Override
                    public void getCallBack() {
                        //点击切换小号静默登录
                        if (personalCenterCallBack_logoff != null) {
                            Constants.altUsername = AltUsername;
                            Constants.alias = Alias;
                            MaiySDKManager.getInstance(getActivity()).SwitchAccounts();
                            personalCenterCallBack_logoff.getCallBack();
                        }
                    }
                });



            }
        });


        // First request for the list. The adapter and its listeners are already set by this point,
        // so the response can be shown.
        load();
    }

    private void olickXhList(String AltUsername, String Alias){
        DataRequestUtil.getInstance(mContext).getEnter(AltUsername, new MemberInfoCallBack() {
            @Override
            public void getCallBack(MemberInfo menberInfo) {
                SPUtils.setSharedStringData(mContext, "sp_key_string_alias", Alias);
                SPUtils.setSharedStringData(mContext, "sp_key_string_altusername", AltUsername);
                LogincallBack callBack = new LogincallBack(AltUsername, menberInfo.getLoginTime() != null ? menberInfo.getLoginTime() : 0, menberInfo.getSign());
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.cleanup();
                MaiySDKManager.getInstance(getActivity()).getNotice();
                MaiySDKManager.getInstance(getActivity()).SwitchSmallSize();
            }
        });
    }
    /**
     * Every refresh path comes through here; the result arrives later in TABListSuccess or
     * TABListFail.
     */
    private void load(){
        Log.e("aaaaaaaaaa","load: ");
        mPresenter.TABList();
    }

    @Override
    public void TABListSuccess(SmallAccountInfo getXhList) {
        this.getXhList = getXhList;
        getXhListAdapter.addData(getXhList.getList());

        // Empty strings stand in when no default alt is found, so the isEmpty check below skips
        // the write and leaves the stored preferences unchanged.
        String altUsername = "";
        String alias = "";
        if (DataUtil.getDefault(getXhList) != null){
            altUsername = DataUtil.getDefault(getXhList).getAltUsername();
            alias = DataUtil.getDefault(getXhList).getAlias();
        }

        if (!StringUtil.isEmpty(alias)) {
            SPUtils.setSharedStringData(mContext, "sp_key_string_alias", alias);
            SPUtils.setSharedStringData(mContext, "sp_key_quick_trumpet", altUsername);
        }
        // Ten alts is the limit that onClick also enforces. At 10 or more the add button gets the
        // grey drawable; otherwise the theme colour is applied, so a list that drops below ten
        // gets the themed look back.
        if (getXhList.getList().size() >= 10){
            tv_zjxh.setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext,"ml_botton_yuan_hui6")));
        }else {
            SetThemeColorUtil.setCircle6(mContext,tv_zjxh);
        }
        // After a rename, if the row at index num is the last-logged-in alt, its new alias goes to
        // Constants.aliasname and a string event is posted on EventBus. The flag is cleared either
        // way, so later reloads skip this step.
        if (xiugai) {
            if (getXhList.getList().get(num).isIsLastLogin()) {
                Constants.aliasname = getXhList.getList().get(num).getAlias();
                EventBus.getDefault().post("修改小号");
            }
            xiugai = false;
        }


    }

    @Override
    public void TABListFail() {

    }

    @Override
    public void onClick(View v) {
        // Drops clicks that ClickUtils treats as too fast, before any branch runs.
        if (!ClickUtils.isFastClick()) return;
        if (v.getId() == img_back.getId()) {
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.removeLastFragment();
        } else if (v.getId() == tv_cs.getId()) {
            // tv_cs and tv_bj open the same confirm dialog and differ only in the type passed on
            // to the trade page: "1" for tv_cs, "2" for tv_bj.
            getDialog("1");
        } else if (v.getId() == tv_bj.getId()) {
            getDialog("2");
        } else if (v.getId() == tv_zjxh.getId()) {
            // Adding an alt needs a loaded list, so the click is ignored before the first
            // TABListSuccess. At ten alts a toast refuses the request; otherwise the login dialog
            // runs and its callback triggers a reload.
            if (getXhList != null  && getXhList.getList() != null ){
                if(getXhList.getList().size() >= 10){
                    Toast.makeText(mContext, "一个账号最多可以添加10个小号", Toast.LENGTH_SHORT).show();
                }else {
                    DialogUtil.tologin(mContext, new OnCallBackListener() {
                        @Override
                        public void callBack(Object object) {
                            load();

                        }
                    });
                }
            }



        }
    }


    /**
     * Once the dialog is confirmed, opens the game box's trade activity, passing a back-image flag
     * and the given type in the extras map.
     */
    private void getDialog(String type){
        DialogUtil.HsAndCsDialog(getActivity(), new CeateAltCallBack() {
            @Override
            public void getCallBack() {
                HashMap<String, Object> maps = new HashMap<>();
                maps.put("haveBackImg",true);
                maps.put("type",type);
                JumpGameBoxUtil.jumpGameBox(mContext,"home_trade","com.gznb.game.ui.main.activity.HomeTradeActivity",maps);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The view fields are cleared after super.onDestroy, so this fragment no longer references
        // them.
        super.onDestroy();
        newListView = null;
        img_back = null;
        tv_cs = null;
        tv_bj = null;
        tv_zjxh = null;
    }
}
