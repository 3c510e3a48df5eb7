/*
 * Shows the signed-in player's personal page inside the SDK drawer and routes taps on it to
 * in-drawer fragments, external jumps or GMTBOX tool panels. Data is requested from the presenter
 * on every resume and whenever an EventBus string "refreshMine" arrives. The answer comes back
 * through requestDataSuccess, which stores the MineBean in baseBean and then fills the header, the
 * VIP-and-sign grid, the tools grid and the more grid, in that order. Click handlers and adapter
 * callbacks read baseBean, so the branches that check it return early until the first response has
 * arrived. EventBus registration in initView is paired with unregistration in onDestroy, after
 * which recycling drops the view references.
 */
package com.raldeto.maiysdk.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.interfaces.CeateAltCallBack;
import com.raldeto.maiysdk.interfaces.ObjectCallBack;
import com.raldeto.maiysdk.interfaces.OnCallBackListener;
import com.raldeto.maiysdk.interfaces.PersonalCenterCallBack;
import com.raldeto.maiysdk.net.BasesFragment;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.adapter.MLMineMoreAdapter;
import com.raldeto.maiysdk.ui.adapter.MLMineToolsAdapter;
import com.raldeto.maiysdk.ui.adapter.MLMineVipAndSingAdapter;
import com.raldeto.maiysdk.ui.contract.MLMineContract;
import com.raldeto.maiysdk.ui.presenter.MLMinePresenter;
import de.hdodenhof.circleimageview.CircleImageView;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.ImageLoaderUtils;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.SetThemeColorUtil;
import com.raldeto.maiysdk.util.StringUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;
import com.raldeto.maiysdk.util.Util;
import com.raldeto.maiysdk.widget.MyButton;
import com.cydator.app.sdk.GMTBOX;
import com.cydator.sdk.common.base.inerface.GmtBoxViewListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view side of MLMineContract. mPresenter, which is not declared here, drives loading.
 * The fragment is also the single OnClickListener for every header and entry view, telling them
 * apart by view id.
 */
public class MLMainMineFragment extends BasesFragment<MLMinePresenter> implements MLMineContract.View, View.OnClickListener {
    private View rootView;
    private ImageView iv_trumpet, iv_fanli, iv_zzjl, tv_bill, iv_myMessage, iv_gamebox, iv_act, iv_service;
    private CircleImageView img_userPic;
    private LinearLayout ll_trumpetManage, ll_new_game_num, ll_gamebox, ll_tools, ll_service;
    private RecyclerView rv_tools, rv_benefit, rv_vipAndSign;
    private LinearLayout ll_myMessage, ll_fanli, ll_jianlou, ll_bill, ll_benefit;
    private TextView tv_recharge, tv_myMessageNum, tv_num_name;
    private ImageView img_switchTrumpet, img_setup, img_vipGrade, img_copyTrumpet;
    private TextView tv_userName, tv_trumpetName, tv_goldBalance, tv_platformCoin, tv_honor;
    /**
     * Static, so one callback is shared by all instances. The switch-account confirmation clears
     * the stored login and switches accounts only when this is non-null.
     */
    public static PersonalCenterCallBack personalCenterCallBack_logoff;
    /**
     * Latest server response. It is null until requestDataSuccess first runs and again after
     * recycling, which is why several click branches check it before use.
     */
    MineBean baseBean;
    /**
     * SDK manager singleton obtained in initViews; the switch-account confirmation calls
     * SwitchAccounts on it.
     */
    MaiySDKManager miluSDKManager;
    private MyButton btn_service;
    private View v_bai_bg;
    private ImageView img_honor;
    private TextView v_mineRed;
    private LinearLayout ll_honor;

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name through ResourceUtil, so a layout with exactly this name
        // must exist in the app's resources.
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ml_fragment_main_mine"), container, false);
        // All three base-class flags are set true at inflation, so the fragment counts as
        // prepared, visible and on its first load as soon as its view exists.
        isPrepared = true;
        isVisible = true;
        isFirstLoad = true;
        return rootView;
    }

    @Override
    protected void initView() {
        // Registration lets onEventMainThread receive posted strings. It must stay paired with the
        // unregister in onDestroy, because EventBus refuses a second registration of the same live
        // instance.
        EventBus.getDefault().register(this);
        // initViews must run before initEvent, since initEvent dereferences every view field that
        // initViews looks up.
        initViews();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is fetched on every resume, not only at creation, so returning from a pushed screen
        // reloads the page.
        requestData();
    }

    public void requestData() {
        // Delegates to the presenter; the result comes back through requestDataSuccess or
        // requestDataFail.
        mPresenter.requestData();
    }

    private void initViews() {
        // Kept for the switch-account path; other branches call MaiySDKManager.getInstance again
        // instead of using this field.
        miluSDKManager = MaiySDKManager.getInstance(getActivity());
        // Every view id is resolved by its string name through ResourceUtil rather than a
        // generated constant, so a name here must match the layout exactly.
        img_userPic = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_userPic"));
        img_copyTrumpet = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_copyTrumpet"));
        img_switchTrumpet = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_switchTrumpet"));
        img_setup = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_setup"));
        iv_service = rootView.findViewById(ResourceUtil.getId(getActivity(), "iv_service"));
        iv_trumpet = rootView.findViewById(ResourceUtil.getId(getActivity(), "iv_trumpet"));
        iv_fanli = rootView.findViewById(ResourceUtil.getId(getActivity(), "iv_fanli"));
        iv_zzjl = rootView.findViewById(ResourceUtil.getId(getActivity(), "iv_zzjl"));
        tv_bill = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_bill"));
        iv_myMessage = rootView.findViewById(ResourceUtil.getId(getActivity(), "iv_myMessage"));
        iv_gamebox = rootView.findViewById(ResourceUtil.getId(getActivity(), "iv_gamebox"));
        iv_act = rootView.findViewById(ResourceUtil.getId(getActivity(), "iv_act"));
        img_vipGrade = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_vipGrade"));
        tv_userName = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_userName"));
        tv_trumpetName = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_trumpetName"));
        tv_goldBalance = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_goldBalance"));
        tv_platformCoin = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_platformCoin"));
        tv_recharge = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_recharge"));
        tv_myMessageNum = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_myMessageNum"));
        tv_num_name = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_num_name"));

        ll_service = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_service"));
        ll_trumpetManage = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_trumpetManage"));
        ll_fanli = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_fanli"));
        ll_jianlou = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_jianlou"));
        ll_myMessage = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_myMessage"));
        ll_tools = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_tools"));
        ll_benefit = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_benefit"));
        ll_bill = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_bill"));
        ll_gamebox = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_gamebox"));
        ll_new_game_num = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_new_game_num"));
        rv_tools = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_tools"));
        rv_benefit = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_benefit"));
        rv_vipAndSign = rootView.findViewById(ResourceUtil.getId(getActivity(), "rv_vipAndSign"));
        btn_service = rootView.findViewById(ResourceUtil.getId(getActivity(), "btn_service"));
        v_bai_bg = rootView.findViewById(ResourceUtil.getId(getActivity(), "v_bai_bg"));
        img_honor = rootView.findViewById(ResourceUtil.getId(getActivity(), "img_honor"));
        tv_honor = rootView.findViewById(ResourceUtil.getId(getActivity(), "tv_honor"));
        v_mineRed = rootView.findViewById(ResourceUtil.getId(getActivity(), "v_mineRed"));
        ll_honor = rootView.findViewById(ResourceUtil.getId(getActivity(), "ll_honor"));

        // The floating service button is hidden only when the value stored under sp_key_is_yun
        // equals the cloud-phone marker text; any other value, including none, shows it. The same
        // check later blocks several tools.
        if ("云手机".equals(SPUtils.getSharedStringData(getActivity(), "sp_key_is_yun"))) {
            btn_service.setVisibility(View.GONE);
        } else {
            btn_service.setVisibility(View.VISIBLE);
        }

        // The numeric argument picks which themed icon SetThemeColorUtil applies: 0 through 6 in
        // the order service, alternate account, rebate, iv_zzjl, bill, messages and game box.
        SetThemeColorUtil.setMineIcon(getActivity(), iv_service, 0);//客服
        SetThemeColorUtil.setMineIcon(getActivity(), iv_trumpet, 1);//小号
        SetThemeColorUtil.setMineIcon(getActivity(), iv_fanli, 2);//返利
        SetThemeColorUtil.setMineIcon(getActivity(), iv_zzjl, 3);
        SetThemeColorUtil.setMineIcon(getActivity(), tv_bill, 4);//账单
        SetThemeColorUtil.setMineIcon(getActivity(), iv_myMessage, 5);//消息
        SetThemeColorUtil.setMineIcon(getActivity(), iv_gamebox, 6);//游戏盒
    }

    private void initEvent() {
        // All these views share this fragment as their listener. onClick tells them apart by id,
        // so two views with the same id would always take the first matching branch.
        img_userPic.setOnClickListener(this);
        img_copyTrumpet.setOnClickListener(this);
        img_switchTrumpet.setOnClickListener(this);
        img_setup.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);

        ll_service.setOnClickListener(this);
        ll_trumpetManage.setOnClickListener(this);
        ll_fanli.setOnClickListener(this);
        ll_jianlou.setOnClickListener(this);
        ll_myMessage.setOnClickListener(this);
        ll_bill.setOnClickListener(this);
        ll_gamebox.setOnClickListener(this);
        ll_new_game_num.setOnClickListener(this);

        btn_service.setOnClickListener(this);
        iv_act.setOnClickListener(this);
        v_bai_bg.setOnClickListener(this);
        img_vipGrade.setOnClickListener(this);
        ll_honor.setOnClickListener(this);
    }

    /**
     * Fills the header from baseBean and assumes baseBean is already set; within this class it
     * runs only after requestDataSuccess assigns it. When DataUtil reports no login, it shows a
     * login toast and leaves every header view untouched.
     */
    public void setData() {
        if (DataUtil.isLogin(getActivity())) {
            //头像
            ImageLoaderUtils.displayRound(getActivity(), img_userPic, baseBean.getAvatar(), ResourceUtil.getMipapId(getActivity(), "ml_toux"));
            // An empty banner icon hides the activity entry. Otherwise the entry is shown and the
            // icon loaded with ml_toux as the placeholder.
            if (!StringUtil.isEmpty(baseBean.getBanner().getIcon())) {
                //活动入口
                iv_act.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayCorners(getActivity(), iv_act, baseBean.getBanner().getIcon(), ResourceUtil.getMipapId(getActivity(), "ml_toux"));
            } else {
                iv_act.setVisibility(View.GONE);
            }
            tv_userName.setText(baseBean.getUsername());
            // The alias comes from DataUtil, not from baseBean. onEventMainThread later replaces
            // this label when an alias-change string is posted.
            tv_trumpetName.setText("当前小号：" + DataUtil.getAlias(getActivity()));
            ImageLoaderUtils.displayCorners(getActivity(), img_honor, baseBean.getHonor().getIcon(), ResourceUtil.getMipapId(getActivity(), "ml_toux"));
            tv_honor.setText(baseBean.getHonor().getTitle());
            tv_platformCoin.setText(baseBean.getPtb());//平台币
            tv_goldBalance.setText(baseBean.getBalance());//充值余额
            tv_num_name.setText(baseBean.getMore().getNewGameCount());//新游戏数量

            // The badge appears only for a positive count, for example 3 shows "3"; zero hides it.
            if (baseBean.getUnreadMsgCount() > 0) {
                tv_myMessageNum.setText(baseBean.getUnreadMsgCount() + "");
                tv_myMessageNum.setVisibility(View.VISIBLE);//未读消息
            } else {
                tv_myMessageNum.setVisibility(View.GONE);//未读消息
            }
            // Grade 0 shows the not-VIP image. For any other grade, a getVipVersion of "1" selects
            // Util.setVipImageView and any other version selects setNewVipImageViews.
            if (baseBean.getVipGrade() != 0) {
                if (baseBean.getVipVersion().equals("1")) {
                    //老版本vip
                    Util.setVipImageView(mContext, baseBean.getVipGrade(), img_vipGrade);//vip
                } else {
                    Util.setNewVipImageViews(mContext, baseBean.getVipGrade(), img_vipGrade);//vip
                }
            } else {
                img_vipGrade.setImageResource(ResourceUtil.getMipapId(mContext, "ic_mine_not_vip"));//vip
            }
            // The VIP image is made visible in every logged-in case, including grade 0.
            img_vipGrade.setVisibility(View.VISIBLE);
            // The red dot is only ever shown here, never hidden. It appears until the honor entry
            // has been tapped, which stores true under sp_key_is_vip_red.
            if (!SPUtils.getSharedBooleanData(mContext, "sp_key_is_vip_red", false)) {
                v_mineRed.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the two-column VIP-and-sign grid. A null or empty list hides rv_vipAndSign and
     * returns before any layout manager or adapter is attached.
     */
    private void setVipAndSign() {
        final List<MineBean.VipAndSignBean> mvipAndSign = baseBean.getVipAndSign();
        if (mvipAndSign == null || mvipAndSign.size() == 0) {
            rv_vipAndSign.setVisibility(View.GONE);
            return;
        }
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        glm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_vipAndSign.setLayoutManager(glm);
        // The adapter reports the tapped position as an Integer. The final list captured here is
        // the one the adapter was built with, so the position indexes the same items.
        MLMineVipAndSingAdapter toolsAdapter = new MLMineVipAndSingAdapter(getActivity(), mvipAndSign, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                int pos = (int) object;

                MineBean.VipAndSignBean bean = mvipAndSign.get(pos);
                // Dispatch is by the bean's type string: "vip", "sign" and "card". Any other type
                // does nothing, not even record its event.
                if (bean.getType().equals("vip")) {
                    //vip
                    UploadEventUtil.getInstance(mContext).createEvents(bean.getEventId());
                    // Without an available voucher, the jump waits behind DialogUtil.payTipsDjj
                    // and happens only if that dialog invokes its callback. With a voucher, it
                    // jumps at once.
                    if (!bean.isVoucherAvailable()) {
                        DialogUtil.payTipsDjj(mContext, new ObjectCallBack() {
                            @Override
                            public void getCallBack(Object object) {
                                JumpGameBoxUtil.jumpGameBox(mContext, bean.getType(),
                                        bean.getAndroidPath(), bean.getAndroidValue());
                            }
                        });
                    } else {
                        JumpGameBoxUtil.jumpGameBox(mContext, bean.getType(),
                                bean.getAndroidPath(), bean.getAndroidValue());
                    }
                } else if (bean.getType().equals("sign")) {
                    //签到
                    UploadEventUtil.getInstance(mContext).createEvents(bean.getEventId());
                    JumpGameBoxUtil.jumpGameBox(mContext, bean.getType(),
                            bean.getAndroidPath(), bean.getAndroidValue());
                } else if (bean.getType().equals("card")) {
                    //折扣卡
                    UploadEventUtil.getInstance(mContext).createEvents(bean.getEventId());
                    // The card entry ignores the bean's own path and value and always jumps to one
                    // fixed destination, with type 2 in the extras map.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 2);
                    JumpGameBoxUtil.jumpGameBox(getActivity(), "game_money_card", "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", map);
                }
            }
        });
        rv_vipAndSign.setAdapter(toolsAdapter);
    }

    /**
     * Builds the three-column tools grid. An empty list hides the whole ll_tools section, not just
     * the recycler.
     */
    private void setToolsList() {
        final List<MineBean.ToolsDTO> mListTools = baseBean.getTools();
        if (mListTools.size() == 0) {
            ll_tools.setVisibility(View.GONE);
            return;
        }
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 3);
        glm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_tools.setLayoutManager(glm);
        MLMineToolsAdapter toolsAdapter = new MLMineToolsAdapter(getActivity(), mListTools, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                int pos = (int) object;
                MineBean.ToolsDTO bean = mListTools.get(pos);
                // The tool's event is recorded before the switch, so it is logged even when a
                // cloud-phone check then refuses the tool.
                UploadEventUtil.getInstance(mContext).createEvents(bean.getEventId());
                // Tool ids are strings "1" to "7". An unknown id matches no case and falls through
                // to collapsing the drawer.
                switch (bean.getId()) {
                    case "1"://多开分身
                        // On a cloud phone, this return leaves the callback before putAway, so the
                        // drawer stays open and only the toast shows. Cases 3, 5, 6 and 7 behave
                        // the same way.
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext, "云手机暂不支持！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Type "jumpBox" jumps straight to the tool screen. Any other type goes to
                        // openTipsPop, which shows something only when the type is "message" and
                        // the message is non-empty.
                        if (mListTools.get(pos).getType().equals("jumpBox")) {
                            JumpGameBoxUtil.jumpGameBox(mContext, "double_space", "com.gznb.game.ui.manager.activity.AuxiliarySpaceActivity", new HashMap<>());
                        } else {
                            openTipsPop(mListTools.get(pos).getMsg(), mListTools.get(pos).getType());
                        }
                        break;
                    case "2"://加速器
                        // When the speed panel is dismissed, the speed popup opens through
                        // DialogUtil. The cast requires mContext to be an Activity.
                        GMTBOX.openSpeedPanel(new GmtBoxViewListener() {

                            @Override
                            public void onPanelDismiss() {
                                Log.e("aaaaaaaaaa", "加速器");
                                DialogUtil.openSpeedPop((Activity) mContext, false);
                            }
                        });
                        break;
                    case "3"://云挂机
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext, "云手机暂不支持！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mListTools.get(pos).getType().equals("jumpBox")) {
                            JumpGameBoxUtil.jumpGameBox(mContext, "cloud_afk", "com.gznb.game.ui.main.activity.CloudAfkActivity", new HashMap<>());
                        } else {
                            openTipsPop(mListTools.get(pos).getMsg(), mListTools.get(pos).getType());
                        }
                        break;
                    case "4"://连点器
                        GMTBOX.openSimulateClickPanel(new GmtBoxViewListener() {

                            @Override
                            public void onPanelDismiss() {
                                Log.e("aaaaaaaaaa", "连点器");
                            }
                        });
                        break;
                    case "5"://小窗模式
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext, "云手机暂不支持！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Builds the class-name list passed to
                        // GMTBOX.configPipExcludeViewClassName and then opens the Pip panel. The
                        // list is rebuilt and passed again on every tap.
                        ArrayList<String> config = new ArrayList<>();
                        config.add("com.raldeto.maiysdk.ui.fragment.MLChatTeamWebViewFragment");
                        config.add("com.raldeto.maiysdk.ui.fragment.MLMainCommunicationFragment");
                        config.add("com.raldeto.maiysdk.ui.fragment.MLCommunityFragment");
                        config.add("com.raldeto.maiysdk.ui.fragment.MLChatTeamFragment");
                        config.add("com.raldeto.maiysdk.ui.activity.MLAdWebViewsActivity");
                        config.add("android.widget.RelativeLayout");
                        GMTBOX.configPipExcludeViewClassName(config);
                        GMTBOX.openPipPanel(new GmtBoxViewListener() {

                            @Override
                            public void onPanelDismiss() {
                                Log.e("aaaaaaaaaa", "小窗模式");
                            }
                        });
                        break;
                    case "6"://屏幕录制
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext, "云手机暂不支持！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        GMTBOX.openScreenRecordPanel();
                        break;
                    case "7"://云连点方案
                        if ("云手机".equals(SPUtils.getSharedStringData(mContext, "sp_key_is_yun"))) {
                            Toast.makeText(mContext, "云手机暂不支持！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        GMTBOX.openCloudSimulateClickPlansPanel(getActivity());
                        break;
                }

                // Reached by every case that did not return early, including unknown ids, so the
                // drawer collapses after the tool is launched.
                MaiySDKManager.getInstance(getActivity()).drawerPopupView.putAway(0, "");


            }
        });
        rv_tools.setAdapter(toolsAdapter);
    }

    /**
     * Builds the two-column more grid. An empty list hides ll_benefit and returns, so v_bai_bg is
     * hidden only when the grid is populated.
     */
    private void setmore() {

        final List<MineBean.MoreBean.NavsBean> mListMore = baseBean.getMore().getNavs();
        if (mListMore.size() == 0) {
            ll_benefit.setVisibility(View.GONE);
            return;
        }
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        glm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_benefit.setLayoutManager(glm);
        MLMineMoreAdapter toolsAdapter = new MLMineMoreAdapter(getActivity(), mListMore, new OnCallBackListener() {
            @Override
            public void callBack(Object object) {
                int pos = (int) object;
                MineBean.MoreBean.NavsBean bean = mListMore.get(pos);
                UploadEventUtil.getInstance(mContext).createEvents(bean.getEventId());
                // Each entry's own type, path and value are passed to the jump unchanged, so the
                // server data fully decides the destination.
                JumpGameBoxUtil.jumpGameBox(mContext, bean.getType(), bean.getAndroidPath(), bean.getAndroidValue());
            }
        });
        rv_benefit.setAdapter(toolsAdapter);
        v_bai_bg.setVisibility(View.GONE);
    }

    /**
     * Returns silently unless the message is non-empty and the type is exactly "message". The
     * dialog's callback is empty, so the dialog only informs and triggers nothing.
     */
    private void openTipsPop(String message, String type) {
        if (StringUtil.isEmpty(message) || !type.equals("message")) {
            return;
        }
        DialogUtil.SwitchAccountsDialog(getActivity(), "温馨提示", message, false, new CeateAltCallBack() {
            @Override
            public void getCallBack() {

            }
        });
    }

    @Override
    public void requestDataSuccess(MineBean mineBean) {
        // baseBean is stored first because every setter below reads it. The three list setters run
        // even when setData finds no login.
        baseBean = mineBean;
        setData();//个人信息
        setVipAndSign();//VIP和签到
        setToolsList();
        setmore();
    }

    /**
     * On failure, the previous baseBean and all views are left as they were.
     */
    @Override
    public void requestDataFail() {
    }

    @Override
    public void onClick(View v) {
        // The user picture is registered as clickable but its branch is empty, so tapping it does
        // nothing.
        if (img_userPic.getId() == v.getId()) {//头像点击不做处理
        } else if (img_copyTrumpet.getId() == v.getId()) {//复制小号信息
            // Copying needs loaded data. It builds six labelled lines, each ending in a newline:
            // account, full game name, alt name, server name, role name and role id. The text is
            // then copied and a fixed event recorded.
            if (baseBean == null) {
                return;
            }
            String content = "账号：" + baseBean.getUsername() + "\n"
                    + "游戏：" + baseBean.getAltInfo().getFullGameName() + "\n"
                    + "小号：" + baseBean.getAltInfo().getAltName() + "\n"
                    + "区服名称：" + baseBean.getAltInfo().getServerName() + "\n"
                    + "角色名称：" + baseBean.getAltInfo().getRoleName() + "\n"
                    + "角色id：" + baseBean.getAltInfo().getRoleid() + "\n";
            StringUtil.copyContent(mContext, content);
            UploadEventUtil.getInstance(mContext).createEvents("B-2");
        } else if (img_switchTrumpet.getId() == v.getId()) {//切换账号
            // On confirmation, and only when personalCenterCallBack_logoff is set, the stored
            // username and token are cleared before SwitchAccounts and the callback run. With no
            // callback set, confirming changes nothing. The event is recorded when the dialog
            // opens, not on confirmation.
            DialogUtil.SwitchAccountsDialog(getActivity(), "切换账号", "是否切换账号？", true, new CeateAltCallBack() {
                @Override
                public void getCallBack() {
                    if (personalCenterCallBack_logoff != null) {
                        SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_username", "");
                        SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_token", "");
                        miluSDKManager.SwitchAccounts();
                        personalCenterCallBack_logoff.getCallBack();
                    }
                }
            });
            UploadEventUtil.getInstance(mContext).createEvents("B-4");
        } else if (tv_recharge.getId() == v.getId()) {//充值平台币
            // This branch records through two trackers: a named event through DataRequestUtil and
            // a fixed id through UploadEventUtil.
            DataRequestUtil.getInstance(mContext).getEvent("ClickBuyPlatformCoin");
            HashMap<String, Object> map = new HashMap<>();
            map.put("viewType", 1);
            JumpGameBoxUtil.jumpGameBox(getActivity(), "game_pay", "com.gznb.game.ui.manager.activity.PayWebActivity", map);
            UploadEventUtil.getInstance(mContext).createEvents("B-3");
        } else if (ll_trumpetManage.getId() == v.getId()) {//小号管理
            UploadEventUtil.getInstance(mContext).createEvents("B-20");
            // In-drawer destinations are pushed with drawerPopupView.addFragment, and each tap
            // creates a new fragment instance.
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLSmallAccountControlFragment());
        } else if (ll_myMessage.getId() == v.getId()) {//我的消息
            UploadEventUtil.getInstance(mContext).createEvents("B-24");
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLMessageFragment());
        } else if (btn_service.getId() == v.getId()) {//我的客服
            // btn_service and ll_service lead to the same customer-service fragment with argument
            // 1 and record the same event id.
            UploadEventUtil.getInstance(mContext).createEvents("B-19");
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLCustomerServiceCenterFagment(1));
        } else if (ll_service.getId() == v.getId()) {//我的客服
            UploadEventUtil.getInstance(mContext).createEvents("B-19");
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLCustomerServiceCenterFagment(1));
        } else if (img_setup.getId() == v.getId()) {//设置
            // The settings fragment gets the bound mobile number, or null when no data has loaded
            // yet.
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLSetUpFragment(baseBean == null ? null : baseBean.getMobile()));
            UploadEventUtil.getInstance(mContext).createEvents("B-5");
        } else if (ll_fanli.getId() == v.getId()) {//申请返利
            UploadEventUtil.getInstance(mContext).createEvents("B-21");
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLApplyRebateFragment());
        } else if (ll_jianlou.getId() == v.getId()) {//账号交易
            UploadEventUtil.getInstance(mContext).createEvents("B-22");
            MaiySDKManager.getInstance(getActivity()).drawerPopupView.addFragment(new MLAccountTranFagment());
        } else if (ll_bill.getId() == v.getId()) {//充值记录
            UploadEventUtil.getInstance(mContext).createEvents("B-23");
            MaiySDKManager.getInstance().drawerPopupView.addFragment(new MLRechargeRecordFagment());
        } else if (iv_act.getId() == v.getId()) {//活动入口
            // The activity entry needs loaded data, since its event id and jump target all come
            // from the banner in baseBean.
            if (baseBean == null) {
                return;
            }
            UploadEventUtil.getInstance(mContext).createEvents(baseBean.getBanner().getEventId());
            JumpGameBoxUtil.jumpGameBox(mContext, baseBean.getBanner().getType(),
                    baseBean.getBanner().getAndroidPath(), baseBean.getBanner().getAndroidValue());
        } else if (ll_gamebox.getId() == v.getId()) {
            UploadEventUtil.getInstance(mContext).createEvents("B-25");
            // The game-box entry jumps with ClassId "1000" in the extras, while the new-games
            // entry below sends mainJumpType "2" to the same activity class under a different
            // type.
            HashMap<String, Object> map = new HashMap<>();
            map.put("ClassId", "1000");
            JumpGameBoxUtil.jumpGameBox(mContext, "tagGames", "com.gznb.game.ui.main.activity.MainActivity", map);
        } else if (ll_new_game_num.getId() == v.getId()) {//新游
            UploadEventUtil.getInstance(mContext).createEvents("B-15");
            HashMap<String, Object> map = new HashMap<>();
            map.put("mainJumpType", "2");
            JumpGameBoxUtil.jumpGameBox(mContext, "box_main", "com.gznb.game.ui.main.activity.MainActivity", map);
        } else if (img_vipGrade.getId() == v.getId()) {//vip
            // Returns when no data has loaded or the response has no VIP section. Otherwise it
            // follows the same voucher check as the vip entry in the VIP-and-sign grid.
            if (baseBean == null || baseBean.getVip() == null) {
                return;
            }
            UploadEventUtil.getInstance(mContext).createEvents(baseBean.getVip().getEventId());
            if (!baseBean.getVip().isVoucherAvailable()) {
                DialogUtil.payTipsDjj(mContext, new ObjectCallBack() {
                    @Override
                    public void getCallBack(Object object) {
                        // The callback reads baseBean again when the dialog answers, so it uses
                        // the data current at that moment, not the data from the time of the tap.
                        JumpGameBoxUtil.jumpGameBox(mContext, baseBean.getVip().getType(),
                                baseBean.getVip().getAndroidPath(), baseBean.getVip().getAndroidValue());
                    }
                });
            } else {
                JumpGameBoxUtil.jumpGameBox(mContext, baseBean.getVip().getType(),
                        baseBean.getVip().getAndroidPath(), baseBean.getVip().getAndroidValue());
            }
        } else if (ll_honor.getId() == v.getId()) {//荣誉成长
            // Records the event and jumps first. It then stores the flag and hides the dot, so
            // setData will not show the dot again on later loads.
            UploadEventUtil.getInstance(mContext).createEvents("B-28");
            JumpGameBoxUtil.jumpGameBox(mContext, "honor_growth_level", "com.gznb.game.ui.manager.activity.HonorGrowthLevelActivity", new HashMap<>());
            SPUtils.setSharedBooleanData(mContext, "sp_key_is_vip_red", true);
            v_mineRed.setVisibility(View.GONE);
        }

    }

    /**
     * Found by EventBus from its method name and String parameter, and called on the main thread
     * for posted strings. Only two keys are handled and any other string is ignored. The alias key
     * updates the label from Constants.aliasname without fetching data again.
     */
    public void onEventMainThread(String key) {
        switch (key) {
            case "refreshMine":
                requestData();
                break;
            case "修改小号":
                tv_trumpetName.setText("当前小号：" + Constants.aliasname);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens before recycling, so no event can reach onEventMainThread after
        // the views are cleared.
        EventBus.getDefault().unregister(this);
        recycling();
    }

    /**
     * Drops the references to the root view, the response and most view fields once the fragment
     * is destroyed.
     */
    private void recycling() {
        rootView = null;
        baseBean = null;
        ll_bill = null;
        ll_jianlou = null;
        ll_fanli = null;
        img_setup = null;
        img_userPic = null;
        img_copyTrumpet = null;
        img_switchTrumpet = null;
        tv_userName = null;
        tv_trumpetName = null;
        tv_goldBalance = null;
        tv_platformCoin = null;
        tv_recharge = null;
        tv_myMessageNum = null;
        ll_trumpetManage = null;
        ll_myMessage = null;
        ll_tools = null;
        rv_tools = null;
        ll_new_game_num = null;
        ll_gamebox = null;
        iv_act = null;

    }
}
